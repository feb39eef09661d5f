package com.cyraRia.uc;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int dotline=0x7f020000;
        public static final int ic_launcher_uc=0x7f020001;
        public static final int uc=0x7f020002;
    }
    public static final class id {
        public static final int btnEnterPay=0x7f060001;
        public static final int btnEnterUserCenter=0x7f060002;
        public static final int btnOtherApi=0x7f060003;
        public static final int buttonAdd=0x7f06000c;
        public static final int buttonCharge=0x7f060024;
        public static final int buttonClearOutput=0x7f060014;
        public static final int buttonDel=0x7f06000d;
        public static final int buttonGameData=0x7f060015;
        public static final int buttonIsVip=0x7f060012;
        public static final int buttonReturn=0x7f060025;
        public static final int buttonSubmit=0x7f06000e;
        public static final int buttonUserFriends=0x7f060011;
        public static final int buttonVipInfo=0x7f060013;
        public static final int checkBoxPayContinueCharge=0x7f060023;
        public static final int editTextAmount=0x7f060022;
        public static final int editTextCategory=0x7f060005;
        public static final int editTextKey=0x7f060008;
        public static final int editTextOutputs=0x7f060016;
        public static final int editTextPayCustomInfo=0x7f060020;
        public static final int editTextPayGrade=0x7f06001a;
        public static final int editTextPayRoleId=0x7f060018;
        public static final int editTextPayRoleName=0x7f06001c;
        public static final int editTextPayServerId=0x7f06001e;
        public static final int editTextValue=0x7f06000a;
        public static final int gameDataJsonText=0x7f06000f;
        public static final int gameLoginBtn=0x7f060010;
        public static final int layout0=0x7f060004;
        public static final int layout1=0x7f060007;
        public static final int layout2=0x7f060009;
        public static final int layout3=0x7f06000b;
        public static final int layoutGameContainer=0x7f060000;
        public static final int layouta=0x7f060006;
        public static final int progress=0x7f060027;
        public static final int textViewAmount=0x7f060021;
        public static final int textViewPayCustomInfo=0x7f06001f;
        public static final int textViewPayGrade=0x7f060019;
        public static final int textViewPayOutputs=0x7f060026;
        public static final int textViewPayRoleId=0x7f060017;
        public static final int textViewPayRoleName=0x7f06001b;
        public static final int textViewPayServerId=0x7f06001d;
    }
    public static final class layout {
        public static final int game=0x7f030000;
        public static final int gamedatacfg=0x7f030001;
        public static final int login=0x7f030002;
        public static final int otherapi=0x7f030003;
        public static final int paycfg=0x7f030004;
        public static final int progress=0x7f030005;
        public static final int splashscreen=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_settings=0x7f040002;
        public static final int title_activity_main=0x7f040003;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
    }
}
