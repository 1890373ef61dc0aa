package pl.renvivo.drag;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
