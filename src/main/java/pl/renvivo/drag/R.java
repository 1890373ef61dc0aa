package pl.renvivo.drag;

public final class R {
    public static final class anim {
        public static final int alpha_animation=0x7f040000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int ananas2=0x7f020000;
        public static final int arbuz2=0x7f020001;
        public static final int banan2=0x7f020002;
        public static final int trash_bin2=0x7f020003;
    }
    public static final class id {
        public static final int button1=0x7f050003;
        public static final int console=0x7f050009;
        public static final int console_source1=0x7f05000b;
        public static final int console_source2=0x7f05000c;
        public static final int console_source3=0x7f05000d;
        public static final int drag_container=0x7f050002;
        public static final int drag_source_test2=0x7f050005;
        public static final int drag_target_test=0x7f050004;
        public static final int drag_window=0x7f050001;
        public static final int kubus_label_view=0x7f050008;
        public static final int source_sample1=0x7f05000e;
        public static final int source_view1=0x7f050006;
        public static final int source_view2=0x7f050007;
        public static final int test=0x7f050000;
        public static final int trash_bin=0x7f05000a;
    }
    public static final class layout {
        public static final int console_row=0x7f030000;
        public static final int main=0x7f030001;
        public static final int main2=0x7f030002;
        public static final int sample_layout=0x7f030003;
    }
}
