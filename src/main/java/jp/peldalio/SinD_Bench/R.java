package jp.peldalio.SinD_Bench;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back01=0x7f020000;
        public static final int chara01=0x7f020001;
        public static final int cloud=0x7f020002;
        public static final int copyright=0x7f020003;
        public static final int disp01=0x7f020004;
        public static final int explosion=0x7f020005;
        public static final int fadeblack=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int number=0x7f020008;
        public static final int number2=0x7f020009;
        public static final int title=0x7f02000a;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int ban01a=0x7f040000;
        public static final int simpletest=0x7f040001;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
