package com.gmail.indigolaboratory;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int appicon=0x7f020001;
        public static final int back=0x7f020002;
        public static final int chooses=0x7f020003;
        public static final int choosesgray=0x7f020004;
        public static final int expand=0x7f020005;
        public static final int find=0x7f020006;
        public static final int findgray=0x7f020007;
        public static final int foldergray=0x7f020008;
        public static final int help=0x7f020009;
        public static final int helpgray=0x7f02000a;
        public static final int home=0x7f02000b;
        public static final int homegray=0x7f02000c;
        public static final int listselector=0x7f02000d;
        public static final int medicon=0x7f02000e;
        public static final int myb_active=0x7f02000f;
        public static final int myb_focused=0x7f020010;
        public static final int myb_inactive=0x7f020011;
        public static final int myb_states=0x7f020012;
        public static final int sinfo=0x7f020013;
        public static final int topgradient=0x7f020014;
    }
    public static final class id {
        public static final int addtochooses=0x7f060024;
        public static final int back=0x7f06001a;
        public static final int bottomline=0x7f060009;
        public static final int bottomline1=0x7f06001b;
        public static final int buttonLayout=0x7f06001e;
        public static final int chooses=0x7f060016;
        public static final int code=0x7f060022;
        public static final int expand=0x7f060020;
        public static final int find=0x7f060015;
        public static final int helpback=0x7f060008;
        public static final int helpbottomline1=0x7f06000a;
        public static final int helpicon=0x7f060002;
        public static final int helplevelinfo=0x7f060007;
        public static final int helplinearLayout1=0x7f06000b;
        public static final int helptextView1=0x7f060003;
        public static final int helptop=0x7f060004;
        public static final int helptopinfo=0x7f060006;
        public static final int helptoppanel=0x7f060001;
        public static final int helptoppanel1=0x7f060005;
        public static final int home=0x7f060013;
        public static final int icon=0x7f060011;
        public static final int info=0x7f060021;
        public static final int levelinfo=0x7f060019;
        public static final int leveltopinfo=0x7f060017;
        public static final int linearLayout1=0x7f06001c;
        public static final int list=0x7f06001d;
        public static final int name=0x7f060023;
        public static final int textView1=0x7f06000e;
        public static final int textView2=0x7f06000f;
        public static final int texts=0x7f06001f;
        public static final int top=0x7f060012;
        public static final int topinfo=0x7f060018;
        public static final int toppanel=0x7f060010;
        public static final int webviewabout=0x7f060000;
        public static final int webviewhelp=0x7f06000c;
        public static final int webviewinfo=0x7f06000d;
        public static final int wordtosearch=0x7f060014;
    }
    public static final class layout {
        public static final int aboutdialog=0x7f030000;
        public static final int helpdialog=0x7f030001;
        public static final int infodialog=0x7f030002;
        public static final int infoitem=0x7f030003;
        public static final int main=0x7f030004;
        public static final int result=0x7f030005;
    }
    public static final class raw {
        public static final int about=0x7f040000;
        public static final int data1=0x7f040001;
        public static final int data2=0x7f040002;
        public static final int data3=0x7f040003;
        public static final int data4=0x7f040004;
        public static final int data5=0x7f040005;
        public static final int data6=0x7f040006;
        public static final int help=0x7f040007;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int app_title=0x7f050001;
        public static final int btn_cancel=0x7f050014;
        public static final int btn_no=0x7f050016;
        public static final int btn_ok=0x7f050013;
        public static final int btn_yes=0x7f050015;
        public static final int homename_chooses=0x7f050017;
        public static final int homename_find=0x7f050019;
        public static final int homename_home=0x7f050018;
        public static final int loaddata_first=0x7f05000a;
        public static final int loaddata_upgrade=0x7f050009;
        public static final int log_load_main_table=0x7f050006;
        public static final int log_load_main_table_done=0x7f050007;
        public static final int log_upgrade_database=0x7f050008;
        public static final int menu_about=0x7f05001e;
        public static final int menu_back=0x7f05001b;
        public static final int menu_chooses=0x7f05001d;
        public static final int menu_help=0x7f05001f;
        public static final int menu_home=0x7f05001c;
        public static final int menu_search=0x7f05001a;
        public static final int mesdelchooses=0x7f050011;
        public static final int mesdelchoosesend=0x7f050012;
        public static final int mesfind2=0x7f05000b;
        public static final int messtring=0x7f05000c;
        public static final int messtringadd=0x7f05000d;
        public static final int messtringdel=0x7f05000e;
        public static final int mesnochooses=0x7f05000f;
        public static final int mesnotfound=0x7f050010;
        public static final int title_about=0x7f050002;
        public static final int title_help=0x7f050004;
        public static final int title_info=0x7f050003;
        public static final int title_yesno=0x7f050005;
    }
}
