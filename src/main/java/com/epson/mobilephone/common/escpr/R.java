package com.epson.mobilephone.common.escpr;

public final class R {

    public static final class color {

        public static final int epson_lib_all_black = 2131099712;

        public static final int epson_lib_all_white = 2131099713;

        public static final int epson_lib_black = 2131099714;

        public static final int epson_lib_black1 = 2131099715;

        public static final int epson_lib_black2 = 2131099716;

        public static final int epson_lib_blue = 2131099717;

        public static final int epson_lib_clean = 2131099718;

        public static final int epson_lib_clear = 2131099719;

        public static final int epson_lib_composite = 2131099720;

        public static final int epson_lib_cyan = 2131099721;

        public static final int epson_lib_darkyellow = 2131099722;

        public static final int epson_lib_deep_blue = 2131099723;

        public static final int epson_lib_gray = 2131099724;

        public static final int epson_lib_green = 2131099725;

        public static final int epson_lib_lightblack = 2131099726;

        public static final int epson_lib_lightcyan = 2131099727;

        public static final int epson_lib_lightgray = 2131099728;

        public static final int epson_lib_lightlightblack = 2131099729;

        public static final int epson_lib_lightmagenta = 2131099730;

        public static final int epson_lib_lightyellow = 2131099731;

        public static final int epson_lib_magenta = 2131099732;

        public static final int epson_lib_maintainance_box = 2131099733;

        public static final int epson_lib_matteblack = 2131099734;

        public static final int epson_lib_orange = 2131099735;

        public static final int epson_lib_photoblack = 2131099736;

        public static final int epson_lib_red = 2131099737;

        public static final int epson_lib_violet = 2131099738;

        public static final int epson_lib_vivid_lightmagenta = 2131099739;

        public static final int epson_lib_vivid_magenta = 2131099740;

        public static final int epson_lib_white = 2131099741;

        public static final int epson_lib_yellow = 2131099742;

        private color() {
        }
    }

    public static final class string {

        public static final int APP_MLID_DIV2 = 2131689472;

        public static final int APP_MLID_DIV4N = 2131689473;

        public static final int APP_MLID_DIV4Z = 2131689474;

        public static final int APP_MLID_POSTER2x1 = 2131689475;

        public static final int APP_MLID_POSTER2x2 = 2131689476;

        public static final int Advanced_Settings = 2131689477;

        public static final int Auto_Correct = 2131689479;

        public static final int Brightness = 2131689480;

        public static final int Buy_Ink = 2131689481;

        public static final int Buy_Ink_Toner = 2131689482;

        public static final int Cancel = 2131689483;

        public static final int Cannot_retrieve_any_information_from_the_printer_ = 2131689484;

        public static final int Check_that_the_device_or_printer_is_connected_to_the_network_ = 2131689485;

        public static final int Close = 2131689486;

        public static final int Continue = 2131689487;

        public static final int Contrast = 2131689488;

        public static final int Copies = 2131689489;

        public static final int Done = 2131689492;

        public static final int ECC_EXERR_SRATUS_FAILE_MSG = 2131689493;

        public static final int ECC_EXERR_SRATUS_FAILE_TITLE = 2131689494;

        public static final int EPS_APF_OFF = 2131689495;

        public static final int EPS_APF_ON = 2131689496;

        public static final int EPS_CM_COLOR = 2131689497;

        public static final int EPS_CM_MONOCHROME = 2131689498;

        public static final int EPS_COLOR_BLACK = 2131689499;

        public static final int EPS_COLOR_BLACK1 = 2131689500;

        public static final int EPS_COLOR_BLACK1_CON = 2131689501;

        public static final int EPS_COLOR_BLACK2 = 2131689502;

        public static final int EPS_COLOR_BLACK2_CON = 2131689503;

        public static final int EPS_COLOR_BLACK_CON = 2131689504;

        public static final int EPS_COLOR_BLUE = 2131689505;

        public static final int EPS_COLOR_BLUE_CON = 2131689506;

        public static final int EPS_COLOR_CLEAN = 2131689507;

        public static final int EPS_COLOR_CLEAN_CON = 2131689508;

        public static final int EPS_COLOR_CLEAR = 2131689509;

        public static final int EPS_COLOR_CLEAR_CON = 2131689510;

        public static final int EPS_COLOR_COMPOSITE = 2131689511;

        public static final int EPS_COLOR_COMPOSITE_CON = 2131689512;

        public static final int EPS_COLOR_CYAN = 2131689513;

        public static final int EPS_COLOR_CYAN_CON = 2131689514;

        public static final int EPS_COLOR_DARKYELLOW = 2131689515;

        public static final int EPS_COLOR_DARKYELLOW_CON = 2131689516;

        public static final int EPS_COLOR_DEEP_BLUE = 2131689517;

        public static final int EPS_COLOR_DEEP_BLUE_CON = 2131689518;

        public static final int EPS_COLOR_GRAY = 2131689519;

        public static final int EPS_COLOR_GRAY_CON = 2131689520;

        public static final int EPS_COLOR_GREEN = 2131689521;

        public static final int EPS_COLOR_GREEN_CON = 2131689522;

        public static final int EPS_COLOR_LIGHTBLACK = 2131689523;

        public static final int EPS_COLOR_LIGHTBLACK_CON = 2131689524;

        public static final int EPS_COLOR_LIGHTCYAN = 2131689525;

        public static final int EPS_COLOR_LIGHTCYAN_CON = 2131689526;

        public static final int EPS_COLOR_LIGHTGRAY = 2131689527;

        public static final int EPS_COLOR_LIGHTGRAY_CON = 2131689528;

        public static final int EPS_COLOR_LIGHTLIGHTBLACK = 2131689529;

        public static final int EPS_COLOR_LIGHTLIGHTBLACK_CON = 2131689530;

        public static final int EPS_COLOR_LIGHTMAGENTA = 2131689531;

        public static final int EPS_COLOR_LIGHTMAGENTA_CON = 2131689532;

        public static final int EPS_COLOR_LIGHTYELLOW = 2131689533;

        public static final int EPS_COLOR_LIGHTYELLOW_CON = 2131689534;

        public static final int EPS_COLOR_MAGENTA = 2131689535;

        public static final int EPS_COLOR_MAGENTA_CON = 2131689536;

        public static final int EPS_COLOR_MATTEBLACK = 2131689537;

        public static final int EPS_COLOR_MATTEBLACK_CON = 2131689538;

        public static final int EPS_COLOR_MATTEBLACK_CON_MK = 2131689539;

        public static final int EPS_COLOR_ORANGE = 2131689540;

        public static final int EPS_COLOR_ORANGE_CON = 2131689541;

        public static final int EPS_COLOR_PHOTOBLACK = 2131689542;

        public static final int EPS_COLOR_PHOTOBLACK_CON = 2131689543;

        public static final int EPS_COLOR_PHOTOBLACK_CON_BK = 2131689544;

        public static final int EPS_COLOR_PHOTOBLACK_CON_PK = 2131689545;

        public static final int EPS_COLOR_RED = 2131689546;

        public static final int EPS_COLOR_RED_CON = 2131689547;

        public static final int EPS_COLOR_VIOLET = 2131689548;

        public static final int EPS_COLOR_VIOLET_CON = 2131689549;

        public static final int EPS_COLOR_VIVID_LIGHTMAGENTA = 2131689550;

        public static final int EPS_COLOR_VIVID_LIGHTMAGENTA_CON = 2131689551;

        public static final int EPS_COLOR_VIVID_MAGENTA = 2131689552;

        public static final int EPS_COLOR_VIVID_MAGENTA_CON = 2131689553;

        public static final int EPS_COLOR_WHITE = 2131689554;

        public static final int EPS_COLOR_WHITE_CON = 2131689555;

        public static final int EPS_COLOR_YELLOW = 2131689556;

        public static final int EPS_COLOR_YELLOW_CON = 2131689557;

        public static final int EPS_DUPLEX_LONG = 2131689558;

        public static final int EPS_DUPLEX_NONE = 2131689559;

        public static final int EPS_DUPLEX_SHORT = 2131689560;

        public static final int EPS_FEEDDIR_LANDSCAPE = 2131689562;

        public static final int EPS_FEEDDIR_PORTRAIT = 2131689563;

        public static final int EPS_ISUBS_CODE_AFTER_POWER_ON = 2131689564;

        public static final int EPS_ISUBS_CODE_LEASE = 2131689565;

        public static final int EPS_ISUBS_CODE_LEASE_GRACE_PERIOD = 2131689566;

        public static final int EPS_ISUBS_CODE_LEASE_NOT_CONTRACTED = 2131689567;

        public static final int EPS_ISUBS_CODE_LEASE_NOT_REGISTERED = 2131689568;

        public static final int EPS_ISUBS_CODE_LEASE_NW_ERROR = 2131689569;

        public static final int EPS_ISUBS_CODE_LEASE_UNPAID = 2131689570;

        public static final int EPS_ISUBS_CODE_NORMAL = 2131689571;

        public static final int EPS_ISUBS_CODE_OWNED = 2131689572;

        public static final int EPS_ISUBS_CODE_OWNED_NOT_CONTRACTED = 2131689573;

        public static final int EPS_ISUBS_CODE_OWNED_NOT_REGISTERED = 2131689574;

        public static final int EPS_ISUBS_CODE_OWNED_NW_ERROR = 2131689575;

        public static final int EPS_ISUBS_CODE_OWNED_UNPAID = 2131689576;

        public static final int EPS_ISUBS_CODE_WAITING_REBOOT_FOR_NORMAL = 2131689577;

        public static final int EPS_ISUBS_CODE_WAITING_REBOOT_FOR_OWNED = 2131689578;

        public static final int EPS_ISUBS_PLAN_NORMAL = 2131689579;

        public static final int EPS_ISUBS_PLAN_READYINK2 = 2131689580;

        public static final int EPS_ISUBS_PLAN_UNLIMITED_LEASE = 2131689581;

        public static final int EPS_ISUBS_PLAN_UNLIMITED_OWNED = 2131689582;

        public static final int EPS_MLID_BORDERLESS = 2131689583;

        public static final int EPS_MLID_BORDERS = 2131689584;

        public static final int EPS_MLID_CDLABEL = 2131689585;

        public static final int EPS_MLID_CUSTOM = 2131689586;

        public static final int EPS_MLID_DIVIDE16 = 2131689587;

        public static final int EPS_MPID_AUTO = 2131689588;

        public static final int EPS_MPID_CDTRAY = 2131689589;

        public static final int EPS_MPID_FRONT1 = 2131689590;

        public static final int EPS_MPID_FRONT2 = 2131689591;

        public static final int EPS_MPID_FRONT3 = 2131689592;

        public static final int EPS_MPID_FRONT4 = 2131689593;

        public static final int EPS_MPID_FRONT5 = 2131689594;

        public static final int EPS_MPID_HIGHCAP = 2131689595;

        public static final int EPS_MPID_MANUAL = 2131689596;

        public static final int EPS_MPID_MANUAL2 = 2131689597;

        public static final int EPS_MPID_MPTRAY = 2131689598;

        public static final int EPS_MPID_MPTRAY_IJ = 2131689599;

        public static final int EPS_MPID_NOT_SPEC = 2131689600;

        public static final int EPS_MPID_REAR = 2131689601;

        public static final int EPS_MPID_REARMANUAL = 2131689602;

        public static final int EPS_MPID_ROLL = 2131689603;

        public static final int EPS_MQID_BEST_PLAIN = 2131689604;

        public static final int EPS_MQID_DRAFT = 2131689605;

        public static final int EPS_MQID_HIGH = 2131689606;

        public static final int EPS_MQID_NORMAL = 2131689607;

        public static final int EPS_MSID_10X12 = 2131689608;

        public static final int EPS_MSID_10X15 = 2131689609;

        public static final int EPS_MSID_11X14 = 2131689610;

        public static final int EPS_MSID_12X12 = 2131689611;

        public static final int EPS_MSID_12X18 = 2131689612;

        public static final int EPS_MSID_16K = 2131689613;

        public static final int EPS_MSID_16X20 = 2131689614;

        public static final int EPS_MSID_17X24 = 2131689615;

        public static final int EPS_MSID_200X300 = 2131689616;

        public static final int EPS_MSID_2L = 2131689617;

        public static final int EPS_MSID_30X40CM = 2131689618;

        public static final int EPS_MSID_3_5X2 = 2131689619;

        public static final int EPS_MSID_40X60CM = 2131689620;

        public static final int EPS_MSID_4X6 = 2131689621;

        public static final int EPS_MSID_4X8 = 2131689622;

        public static final int EPS_MSID_5X8 = 2131689623;

        public static final int EPS_MSID_6X2 = 2131689624;

        public static final int EPS_MSID_6X4 = 2131689625;

        public static final int EPS_MSID_7X10 = 2131689626;

        public static final int EPS_MSID_8K = 2131689627;

        public static final int EPS_MSID_8X10 = 2131689628;

        public static final int EPS_MSID_8X10_5 = 2131689629;

        public static final int EPS_MSID_8X12 = 2131689630;

        public static final int EPS_MSID_8X4 = 2131689631;

        public static final int EPS_MSID_8X5 = 2131689632;

        public static final int EPS_MSID_8_27X13 = 2131689633;

        public static final int EPS_MSID_8_5X13 = 2131689634;

        public static final int EPS_MSID_A2 = 2131689635;

        public static final int EPS_MSID_A3 = 2131689636;

        public static final int EPS_MSID_A3NOBI = 2131689637;

        public static final int EPS_MSID_A3WNOBI = 2131689638;

        public static final int EPS_MSID_A4 = 2131689639;

        public static final int EPS_MSID_A5 = 2131689640;

        public static final int EPS_MSID_A5_24HOLE = 2131689641;

        public static final int EPS_MSID_A6 = 2131689642;

        public static final int EPS_MSID_ALBUM_A5 = 2131689643;

        public static final int EPS_MSID_ALBUM_L = 2131689644;

        public static final int EPS_MSID_ARCH_A = 2131689645;

        public static final int EPS_MSID_ARCH_B = 2131689646;

        public static final int EPS_MSID_B3 = 2131689647;

        public static final int EPS_MSID_B4 = 2131689648;

        public static final int EPS_MSID_B5 = 2131689649;

        public static final int EPS_MSID_B6 = 2131689650;

        public static final int EPS_MSID_BANNER = 2131689651;

        public static final int EPS_MSID_BUZCARD_55X91 = 2131689652;

        public static final int EPS_MSID_BUZCARD_89X50 = 2131689653;

        public static final int EPS_MSID_CARD_54X86 = 2131689654;

        public static final int EPS_MSID_CHOKEI_3 = 2131689655;

        public static final int EPS_MSID_CHOKEI_4 = 2131689656;

        public static final int EPS_MSID_CHOKEI_40 = 2131689657;

        public static final int EPS_MSID_DBLPOSTCARD = 2131689658;

        public static final int EPS_MSID_ENV_10_L = 2131689659;

        public static final int EPS_MSID_ENV_10_P = 2131689660;

        public static final int EPS_MSID_ENV_B5_P = 2131689661;

        public static final int EPS_MSID_ENV_C4_P = 2131689662;

        public static final int EPS_MSID_ENV_C5_P = 2131689663;

        public static final int EPS_MSID_ENV_C6_L = 2131689664;

        public static final int EPS_MSID_ENV_C6_P = 2131689665;

        public static final int EPS_MSID_ENV_DL_L = 2131689666;

        public static final int EPS_MSID_ENV_DL_P = 2131689667;

        public static final int EPS_MSID_EXECUTIVE = 2131689668;

        public static final int EPS_MSID_HALFCUT = 2131689669;

        public static final int EPS_MSID_HALFLETTER = 2131689670;

        public static final int EPS_MSID_HIVISION = 2131689671;

        public static final int EPS_MSID_INDIAN_LEGAL = 2131689672;

        public static final int EPS_MSID_KAKU_2 = 2131689673;

        public static final int EPS_MSID_KAKU_20 = 2131689674;

        public static final int EPS_MSID_L = 2131689675;

        public static final int EPS_MSID_LEGAL = 2131689676;

        public static final int EPS_MSID_LETTER = 2131689677;

        public static final int EPS_MSID_MEISHI = 2131689678;

        public static final int EPS_MSID_MEXICO_OFICIO = 2131689679;

        public static final int EPS_MSID_NEWENV_P = 2131689680;

        public static final int EPS_MSID_NEWEVN_L = 2131689681;

        public static final int EPS_MSID_OFICIO9 = 2131689682;

        public static final int EPS_MSID_PALBUM_2L = 2131689683;

        public static final int EPS_MSID_PALBUM_A4 = 2131689684;

        public static final int EPS_MSID_PALBUM_A5_L = 2131689685;

        public static final int EPS_MSID_PALBUM_L_L = 2131689686;

        public static final int EPS_MSID_PANORAMIC = 2131689687;

        public static final int EPS_MSID_POSTCARD = 2131689688;

        public static final int EPS_MSID_QUADRAPLEPOSTCARD = 2131689689;

        public static final int EPS_MSID_SP1 = 2131689690;

        public static final int EPS_MSID_SP2 = 2131689691;

        public static final int EPS_MSID_SP3 = 2131689692;

        public static final int EPS_MSID_SP4 = 2131689693;

        public static final int EPS_MSID_SP5 = 2131689694;

        public static final int EPS_MSID_SQUARE_3_5 = 2131689695;

        public static final int EPS_MSID_SQUARE_5 = 2131689696;

        public static final int EPS_MSID_SQUARE_6 = 2131689697;

        public static final int EPS_MSID_SQUARE_8_27 = 2131689698;

        public static final int EPS_MSID_SRA3 = 2131689699;

        public static final int EPS_MSID_TRIM_4X6 = 2131689700;

        public static final int EPS_MSID_USB = 2131689701;

        public static final int EPS_MSID_USC = 2131689702;

        public static final int EPS_MSID_USER = 2131689703;

        public static final int EPS_MSID_YOKEI_0 = 2131689704;

        public static final int EPS_MSID_YOKEI_1 = 2131689705;

        public static final int EPS_MSID_YOKEI_2 = 2131689706;

        public static final int EPS_MSID_YOKEI_3 = 2131689707;

        public static final int EPS_MSID_YOKEI_4 = 2131689708;

        public static final int EPS_MSID_YOKEI_6 = 2131689709;

        public static final int EPS_MTID_3D = 2131689710;

        public static final int EPS_MTID_ARCHMATTE = 2131689711;

        public static final int EPS_MTID_AUTO_PLAIN = 2131689712;

        public static final int EPS_MTID_BARYTA = 2131689713;

        public static final int EPS_MTID_BSMATTE_DS = 2131689714;

        public static final int EPS_MTID_BS_HALFGLOSSY_DS = 2131689715;

        public static final int EPS_MTID_BUSINESS_PLAIN = 2131689716;

        public static final int EPS_MTID_CARDSTOCK_COATED = 2131689717;

        public static final int EPS_MTID_CARDSTOCK_PLAIN = 2131689718;

        public static final int EPS_MTID_CDDVD = 2131689719;

        public static final int EPS_MTID_CDDVDHIGH = 2131689720;

        public static final int EPS_MTID_COATED = 2131689721;

        public static final int EPS_MTID_COLOR = 2131689722;

        public static final int EPS_MTID_DW_MATTE = 2131689723;

        public static final int EPS_MTID_ECOPHOTO = 2131689724;

        public static final int EPS_MTID_ENVELOPE = 2131689725;

        public static final int EPS_MTID_EN_MATTE = 2131689726;

        public static final int EPS_MTID_GLOSSYCAST = 2131689727;

        public static final int EPS_MTID_GLOSSYHAGAKI = 2131689728;

        public static final int EPS_MTID_GLOSSYPHOTO = 2131689729;

        public static final int EPS_MTID_GLOSS_DS1 = 2131689730;

        public static final int EPS_MTID_GLOSS_DS2 = 2131689731;

        public static final int EPS_MTID_GROSSY_ROLL_STICKER = 2131689732;

        public static final int EPS_MTID_GROSS_SS1_ROLL = 2131689733;

        public static final int EPS_MTID_HAGAKIATENA = 2131689734;

        public static final int EPS_MTID_HAGAKIINKJET = 2131689735;

        public static final int EPS_MTID_HAGAKIRECL = 2131689736;

        public static final int EPS_MTID_HIGH_QUALITY_PLAIN = 2131689737;

        public static final int EPS_MTID_IRON = 2131689738;

        public static final int EPS_MTID_LABEL = 2131689739;

        public static final int EPS_MTID_LCPP = 2131689740;

        public static final int EPS_MTID_LETTERHEAD = 2131689741;

        public static final int EPS_MTID_LUSTER_DS1 = 2131689742;

        public static final int EPS_MTID_LUSTER_DS2 = 2131689743;

        public static final int EPS_MTID_LUSTER_SS1_ROLL = 2131689744;

        public static final int EPS_MTID_MATTE = 2131689745;

        public static final int EPS_MTID_MATTEMEISHI = 2131689746;

        public static final int EPS_MTID_MATTE_ROLL = 2131689747;

        public static final int EPS_MTID_MINIPHOTO = 2131689748;

        public static final int EPS_MTID_PGPHOTO = 2131689749;

        public static final int EPS_MTID_PGPHOTO2 = 2131689750;

        public static final int EPS_MTID_PGPHOTO3 = 2131689751;

        public static final int EPS_MTID_PGPHOTO_DS = 2131689752;

        public static final int EPS_MTID_PHOTO = 2131689753;

        public static final int EPS_MTID_PHOTOGROSS = 2131689754;

        public static final int EPS_MTID_PHOTOINKJET = 2131689755;

        public static final int EPS_MTID_PHOTOINKJET2 = 2131689756;

        public static final int EPS_MTID_PHOTOINKJET_DS = 2131689757;

        public static final int EPS_MTID_PHOTOPAPER_GLOSSY = 2131689758;

        public static final int EPS_MTID_PHOTOPAPER_MATTE = 2131689759;

        public static final int EPS_MTID_PHOTOSTD = 2131689760;

        public static final int EPS_MTID_PLAIN = 2131689761;

        public static final int EPS_MTID_PLAIN1 = 2131689762;

        public static final int EPS_MTID_PLAIN2 = 2131689763;

        public static final int EPS_MTID_PLAIN_ROLL_STICKER = 2131689764;

        public static final int EPS_MTID_PLAIN_THICK = 2131689765;

        public static final int EPS_MTID_PLAIN_THIN = 2131689766;

        public static final int EPS_MTID_PLATINA = 2131689767;

        public static final int EPS_MTID_PLOOFING_WHITE_MAT = 2131689768;

        public static final int EPS_MTID_PLPHOTO = 2131689769;

        public static final int EPS_MTID_PLPHOTO2 = 2131689770;

        public static final int EPS_MTID_PREPRINTED = 2131689771;

        public static final int EPS_MTID_PSMPHOTO = 2131689772;

        public static final int EPS_MTID_PSPHOTO = 2131689773;

        public static final int EPS_MTID_PSPHOTO2 = 2131689774;

        public static final int EPS_MTID_PSPHOTO3 = 2131689775;

        public static final int EPS_MTID_PSPHOTO_DS = 2131689776;

        public static final int EPS_MTID_PVC_IDCARD = 2131689777;

        public static final int EPS_MTID_RECYCLED = 2131689778;

        public static final int EPS_MTID_SEMI_THICK = 2131689779;

        public static final int EPS_MTID_SFHAGAKI = 2131689780;

        public static final int EPS_MTID_SPECIAL = 2131689781;

        public static final int EPS_MTID_SW_MATTE = 2131689782;

        public static final int EPS_MTID_THICKPAPER = 2131689783;

        public static final int EPS_MTID_THICKPAPER1 = 2131689784;

        public static final int EPS_MTID_THICKPAPER2 = 2131689785;

        public static final int EPS_MTID_THICKPAPER3 = 2131689786;

        public static final int EPS_MTID_THICKPAPER4 = 2131689787;

        public static final int EPS_MTID_THICKPAPER5 = 2131689788;

        public static final int EPS_MTID_THINPAPER1 = 2131689789;

        public static final int EPS_MTID_TRANSPARENCY = 2131689790;

        public static final int EPS_MTID_ULTRASMOOTH = 2131689791;

        public static final int EPS_MTID_UNSPECIFIED = 2131689792;

        public static final int EPS_MTID_VELVETFINEART = 2131689793;

        public static final int EPS_MTID_WATERCOLOR = 2131689794;

        public static final int EPS_PD_DATETYPE1 = 2131689795;

        public static final int EPS_PD_DATETYPE2 = 2131689796;

        public static final int EPS_PD_DATETYPE3 = 2131689797;

        public static final int EPS_PRNERR_3DMEDIA_DIRECTION_MSG = 2131689798;

        public static final int EPS_PRNERR_3DMEDIA_DIRECTION_TITLE = 2131689799;

        public static final int EPS_PRNERR_3DMEDIA_FACE_MSG = 2131689800;

        public static final int EPS_PRNERR_3DMEDIA_FACE_TITLE = 2131689801;

        public static final int EPS_PRNERR_ANY_MSG = 2131689802;

        public static final int EPS_PRNERR_ANY_TITLE = 2131689803;

        public static final int EPS_PRNERR_AUTHENTICATION_REQUIRED_MSG = 2131689804;

        public static final int EPS_PRNERR_AUTHENTICATION_REQUIRED_TITLE = 2131689805;

        public static final int EPS_PRNERR_BATTERYEMPTY_MSG = 2131689806;

        public static final int EPS_PRNERR_BATTERYEMPTY_TITLE = 2131689807;

        public static final int EPS_PRNERR_BATTERYTEMPERATURE_MSG = 2131689808;

        public static final int EPS_PRNERR_BATTERYTEMPERATURE_TITLE = 2131689809;

        public static final int EPS_PRNERR_BATTERYVOLTAGE_MSG = 2131689810;

        public static final int EPS_PRNERR_BATTERYVOLTAGE_TITLE = 2131689811;

        public static final int EPS_PRNERR_BATTERY_CHARGING_MSG = 2131689812;

        public static final int EPS_PRNERR_BATTERY_CHARGING_TITLE = 2131689813;

        public static final int EPS_PRNERR_BATTERY_TEMPERATURE_HIGH_MSG = 2131689814;

        public static final int EPS_PRNERR_BATTERY_TEMPERATURE_HIGH_TITLE = 2131689815;

        public static final int EPS_PRNERR_BATTERY_TEMPERATURE_LOW_MSG = 2131689816;

        public static final int EPS_PRNERR_BATTERY_TEMPERATURE_LOW_TITLE = 2131689817;

        public static final int EPS_PRNERR_BK1MODE_NEED_ACCEPT_MSG = 2131689818;

        public static final int EPS_PRNERR_BK1MODE_NEED_ACCEPT_TITLE = 2131689819;

        public static final int EPS_PRNERR_BK1MODE_WAITING_ACCEPT_MSG = 2131689820;

        public static final int EPS_PRNERR_BK1MODE_WAITING_ACCEPT_TITLE = 2131689821;

        public static final int EPS_PRNERR_BORDERLESS_WIP_END_MSG = 2131689822;

        public static final int EPS_PRNERR_BORDERLESS_WIP_END_TITLE = 2131689823;

        public static final int EPS_PRNERR_BORDERLESS_WIP_NEAR_END_MSG = 2131689824;

        public static final int EPS_PRNERR_BORDERLESS_WIP_NEAR_END_TITLE = 2131689825;

        public static final int EPS_PRNERR_BUSY_MSG = 2131689826;

        public static final int EPS_PRNERR_BUSY_TITLE = 2131689827;

        public static final int EPS_PRNERR_CARDLOADING_MSG = 2131689828;

        public static final int EPS_PRNERR_CARDLOADING_TITLE = 2131689829;

        public static final int EPS_PRNERR_CARTRIDGEOVERFLOW_MSG = 2131689830;

        public static final int EPS_PRNERR_CARTRIDGEOVERFLOW_TITLE = 2131689831;

        public static final int EPS_PRNERR_CASSETTECOVER_CLOSED_MSG = 2131689832;

        public static final int EPS_PRNERR_CASSETTECOVER_CLOSED_TITLE = 2131689833;

        public static final int EPS_PRNERR_CASSETTECOVER_OPENED_MSG = 2131689834;

        public static final int EPS_PRNERR_CASSETTECOVER_OPENED_TITLE = 2131689835;

        public static final int EPS_PRNERR_CDDVDCONFIG_FEEDBUTTON_MSG = 2131689836;

        public static final int EPS_PRNERR_CDDVDCONFIG_FEEDBUTTON_TITLE = 2131689837;

        public static final int EPS_PRNERR_CDDVDCONFIG_MSG = 2131689838;

        public static final int EPS_PRNERR_CDDVDCONFIG_STARTBUTTON_MSG = 2131689839;

        public static final int EPS_PRNERR_CDDVDCONFIG_STARTBUTTON_TITLE = 2131689840;

        public static final int EPS_PRNERR_CDDVDCONFIG_TITLE = 2131689841;

        public static final int EPS_PRNERR_CDGUIDECLOSE_MSG = 2131689842;

        public static final int EPS_PRNERR_CDGUIDECLOSE_TITLE = 2131689843;

        public static final int EPS_PRNERR_CDREXIST_MAINTE_MSG = 2131689844;

        public static final int EPS_PRNERR_CDREXIST_MAINTE_TITLE = 2131689845;

        public static final int EPS_PRNERR_CDRGUIDEOPEN_MSG = 2131689846;

        public static final int EPS_PRNERR_CDRGUIDEOPEN_TITLE = 2131689847;

        public static final int EPS_PRNERR_CEMPTY_MSG = 2131689848;

        public static final int EPS_PRNERR_CEMPTY_TITLE = 2131689849;

        public static final int EPS_PRNERR_CFAIL_MSG = 2131689850;

        public static final int EPS_PRNERR_CFAIL_TITLE = 2131689851;

        public static final int EPS_PRNERR_COLOR_INKOUT_MSG = 2131689852;

        public static final int EPS_PRNERR_COLOR_INKOUT_TITLE = 2131689853;

        public static final int EPS_PRNERR_COMM1 = 2131689854;

        public static final int EPS_PRNERR_COMM2 = 2131689855;

        public static final int EPS_PRNERR_COMM2_MSG = 2131689856;

        public static final int EPS_PRNERR_COMM2_TITLE = 2131689857;

        public static final int EPS_PRNERR_COMM3 = 2131689858;

        public static final int EPS_PRNERR_COMM4 = 2131689859;

        public static final int EPS_PRNERR_COMM5 = 2131689860;

        public static final int EPS_PRNERR_COMM_MSG = 2131689861;

        public static final int EPS_PRNERR_COMM_TITLE = 2131689862;

        public static final int EPS_PRNERR_COMM_TITLE3 = 2131689863;

        public static final int EPS_PRNERR_COVEROPEN_MSG = 2131689864;

        public static final int EPS_PRNERR_COVEROPEN_TITLE = 2131689865;

        public static final int EPS_PRNERR_DISABEL_CLEANING_ILA_END_MSG = 2131689866;

        public static final int EPS_PRNERR_DISABEL_CLEANING_ILA_END_TITLE = 2131689867;

        public static final int EPS_PRNERR_DISABEL_CLEANING_MSG = 2131689868;

        public static final int EPS_PRNERR_DISABEL_CLEANING_TITLE = 2131689869;

        public static final int EPS_PRNERR_DISABLE_DUPLEX_MSG = 2131689870;

        public static final int EPS_PRNERR_DISABLE_DUPLEX_TITLE = 2131689871;

        public static final int EPS_PRNERR_DOUBLEFEED_MSG = 2131689872;

        public static final int EPS_PRNERR_DOUBLEFEED_TITLE = 2131689873;

        public static final int EPS_PRNERR_FACTORY_MSG = 2131689874;

        public static final int EPS_PRNERR_FACTORY_TITLE = 2131689875;

        public static final int EPS_PRNERR_FATAL_MSG = 2131689876;

        public static final int EPS_PRNERR_FATAL_TITLE = 2131689877;

        public static final int EPS_PRNERR_FEEDERCLOSE_MSG = 2131689878;

        public static final int EPS_PRNERR_FEEDERCLOSE_TITLE = 2131689879;

        public static final int EPS_PRNERR_GENERAL_MSG = 2131689880;

        public static final int EPS_PRNERR_GENERAL_TITLE = 2131689881;

        public static final int EPS_PRNERR_INKCOVEROPEN_MSG = 2131689882;

        public static final int EPS_PRNERR_INKCOVEROPEN_TITLE = 2131689883;

        public static final int EPS_PRNERR_INKOUT_BK1MODE_MSG = 2131689884;

        public static final int EPS_PRNERR_INKOUT_BK1MODE_TITLE = 2131689885;

        public static final int EPS_PRNERR_INKOUT_MSG = 2131689886;

        public static final int EPS_PRNERR_INKOUT_TITLE = 2131689887;

        public static final int EPS_PRNERR_INK_TONER_OUT_MSG = 2131689888;

        public static final int EPS_PRNERR_INK_TONER_OUT_TITLE = 2131689889;

        public static final int EPS_PRNERR_INTERFACE_MSG = 2131689890;

        public static final int EPS_PRNERR_INTERFACE_TITLE = 2131689891;

        public static final int EPS_PRNERR_INTERRUPT_BY_INKEND_MSG = 2131689892;

        public static final int EPS_PRNERR_INTERRUPT_BY_INKEND_TITLE = 2131689893;

        public static final int EPS_PRNERR_LOW_BATTERY_FNC_MSG = 2131689894;

        public static final int EPS_PRNERR_LOW_BATTERY_FNC_TITLE = 2131689895;

        public static final int EPS_PRNERR_MANUALFEED_EXCESSIVE_MSG = 2131689896;

        public static final int EPS_PRNERR_MANUALFEED_EXCESSIVE_NOLCD_MSG = 2131689897;

        public static final int EPS_PRNERR_MANUALFEED_EXCESSIVE_NOLCD_TITLE = 2131689898;

        public static final int EPS_PRNERR_MANUALFEED_EXCESSIVE_TITLE = 2131689899;

        public static final int EPS_PRNERR_MANUALFEED_FAILED_MSG = 2131689900;

        public static final int EPS_PRNERR_MANUALFEED_FAILED_NOLCD_MSG = 2131689901;

        public static final int EPS_PRNERR_MANUALFEED_FAILED_NOLCD_TITLE = 2131689902;

        public static final int EPS_PRNERR_MANUALFEED_FAILED_TITLE = 2131689903;

        public static final int EPS_PRNERR_MANUALFEED_SET_PAPER_MSG = 2131689904;

        public static final int EPS_PRNERR_MANUALFEED_SET_PAPER_NOLCD_MSG = 2131689905;

        public static final int EPS_PRNERR_MANUALFEED_SET_PAPER_NOLCD_TITLE = 2131689906;

        public static final int EPS_PRNERR_MANUALFEED_SET_PAPER_TITLE = 2131689907;

        public static final int EPS_PRNERR_MANUALFEED_SKEWED_MSG = 2131689908;

        public static final int EPS_PRNERR_MANUALFEED_SKEWED_TITLE = 2131689909;

        public static final int EPS_PRNERR_NEED_ROLLER_CLEANING_MSG = 2131689910;

        public static final int EPS_PRNERR_NEED_ROLLER_CLEANING_TITLE = 2131689911;

        public static final int EPS_PRNERR_NOTRAY_MSG = 2131689912;

        public static final int EPS_PRNERR_NOTRAY_TITLE = 2131689913;

        public static final int EPS_PRNERR_NOT_INITIALFILL_MSG = 2131689914;

        public static final int EPS_PRNERR_NOT_INITIALFILL_TITLE = 2131689915;

        public static final int EPS_PRNERR_NO_BATTERY_MSG = 2131689916;

        public static final int EPS_PRNERR_NO_BATTERY_TITLE = 2131689917;

        public static final int EPS_PRNERR_NO_MAINTENANCE_BOX_MSG = 2131689918;

        public static final int EPS_PRNERR_NO_MAINTENANCE_BOX_TITLE = 2131689919;

        public static final int EPS_PRNERR_NO_STAPLE_MSG = 2131689920;

        public static final int EPS_PRNERR_NO_STAPLE_TITLE = 2131689921;

        public static final int EPS_PRNERR_PAPERJAM_MRP_MSG = 2131689922;

        public static final int EPS_PRNERR_PAPERJAM_MRP_TITLE = 2131689923;

        public static final int EPS_PRNERR_PAPERJAM_MSG = 2131689924;

        public static final int EPS_PRNERR_PAPERJAM_TITLE = 2131689925;

        public static final int EPS_PRNERR_PAPEROUT_MRP_MSG = 2131689926;

        public static final int EPS_PRNERR_PAPEROUT_MRP_TITLE = 2131689927;

        public static final int EPS_PRNERR_PAPEROUT_MSG = 2131689928;

        public static final int EPS_PRNERR_PAPEROUT_TITLE = 2131689929;

        public static final int EPS_PRNERR_PAPER_EJECT_MSG = 2131689930;

        public static final int EPS_PRNERR_PAPER_EJECT_TITLE = 2131689931;

        public static final int EPS_PRNERR_PAPER_SKEW_MSG = 2131689932;

        public static final int EPS_PRNERR_PAPER_SKEW_TITLE = 2131689933;

        public static final int EPS_PRNERR_PAPER_SUPPORT_MSG = 2131689934;

        public static final int EPS_PRNERR_PAPER_SUPPORT_TITLE = 2131689935;

        public static final int EPS_PRNERR_PC_DIRECTION1_MSG = 2131689936;

        public static final int EPS_PRNERR_PC_DIRECTION1_TITLE = 2131689937;

        public static final int EPS_PRNERR_PC_DIRECTION2_MSG = 2131689938;

        public static final int EPS_PRNERR_PC_DIRECTION2_TITLE = 2131689939;

        public static final int EPS_PRNERR_PC_FACE1_MSG = 2131689940;

        public static final int EPS_PRNERR_PC_FACE1_TITLE = 2131689941;

        public static final int EPS_PRNERR_PC_FACE2_MSG = 2131689942;

        public static final int EPS_PRNERR_PC_FACE2_TITLE = 2131689943;

        public static final int EPS_PRNERR_PRINTPACKEND_MSG = 2131689944;

        public static final int EPS_PRNERR_PRINTPACKEND_TITLE = 2131689945;

        public static final int EPS_PRNERR_READYPRINT_SERVICE_MSG = 2131689946;

        public static final int EPS_PRNERR_READYPRINT_SERVICE_TITLE = 2131689947;

        public static final int EPS_PRNERR_REPLACE_MAINTENANCE_BOX_MSG = 2131689948;

        public static final int EPS_PRNERR_REPLACE_MAINTENANCE_BOX_TITLE = 2131689949;

        public static final int EPS_PRNERR_REVERSE_CD_MSG = 2131689950;

        public static final int EPS_PRNERR_REVERSE_CD_TITLE = 2131689951;

        public static final int EPS_PRNERR_REVERSE_IDCARD_MSG = 2131689952;

        public static final int EPS_PRNERR_REVERSE_IDCARD_TITLE = 2131689953;

        public static final int EPS_PRNERR_ROLLPAPER_TOOSHORT_MSG = 2131689954;

        public static final int EPS_PRNERR_ROLLPAPER_TOOSHORT_TITLE = 2131689955;

        public static final int EPS_PRNERR_SCANNEROPEN_MSG = 2131689956;

        public static final int EPS_PRNERR_SCANNEROPEN_TITLE = 2131689957;

        public static final int EPS_PRNERR_SERVICEREQ_MSG = 2131689958;

        public static final int EPS_PRNERR_SERVICEREQ_TITLE = 2131689959;

        public static final int EPS_PRNERR_SHUTOFF_MSG = 2131689960;

        public static final int EPS_PRNERR_SHUTOFF_TITLE = 2131689961;

        public static final int EPS_PRNERR_SIZE_TYPE_PATH_MRP_MSG = 2131689962;

        public static final int EPS_PRNERR_SIZE_TYPE_PATH_MRP_TITLE = 2131689963;

        public static final int EPS_PRNERR_SIZE_TYPE_PATH_MSG = 2131689964;

        public static final int EPS_PRNERR_SIZE_TYPE_PATH_TITLE = 2131689965;

        public static final int EPS_PRNERR_STACKER_FULL_MSG = 2131689966;

        public static final int EPS_PRNERR_STACKER_FULL_TITLE = 2131689967;

        public static final int EPS_PRNERR_TAKE_UP_MSG = 2131689968;

        public static final int EPS_PRNERR_TAKE_UP_TITLE = 2131689969;

        public static final int EPS_PRNERR_TRANSPORTATION_LOCK_CLOSED_MSG = 2131689970;

        public static final int EPS_PRNERR_TRANSPORTATION_LOCK_CLOSED_TITLE = 2131689971;

        public static final int EPS_PRNERR_TRAYCLOSE_MSG = 2131689972;

        public static final int EPS_PRNERR_TRAYCLOSE_TITLE = 2131689973;

        public static final int EPS_PRNERR_WAITING_REMOVE_PAPER_MSG = 2131689974;

        public static final int EPS_PRNERR_WAITING_REMOVE_PAPER_TITLE = 2131689975;

        public static final int EPS_PRNERR_WEB_REMOTE_MAINTENANCE_BOX_MSG = 2131689976;

        public static final int EPS_PRNERR_WEB_REMOTE_MAINTENANCE_BOX_TITLE = 2131689977;

        public static final int EPS_PRNERR_WIP_NEAR_END_MSG = 2131689978;

        public static final int EPS_PRNERR_WIP_NEAR_END_TITLE = 2131689979;

        public static final int EPS_PRNST_BUSY_MSG = 2131689980;

        public static final int EPS_PRNST_BUSY_TITLE = 2131689981;

        public static final int EPS_PRNST_CANCELLING_MSG = 2131689982;

        public static final int EPS_PRNST_CANCELLING_TITLE = 2131689983;

        public static final int EPS_PRNST_IDLE_MSG = 2131689984;

        public static final int EPS_PRNST_IDLE_TITLE = 2131689985;

        public static final int EPS_PRNST_PRINTING_MSG = 2131689986;

        public static final int EPS_PRNST_PRINTING_TITLE = 2131689987;

        public static final int EPS_SHARPNESS_OFF = 2131689988;

        public static final int EPS_SHARPNESS_ON = 2131689989;

        public static final int End_page = 2131689992;

        public static final int Executing___ = 2131689993;

        public static final int Head_Cleaning = 2131689996;

        public static final int Head_Cleaning_Message = 2131689997;

        public static final int Layout = 2131689998;

        public static final int Maintenance = 2131689999;

        public static final int Maintenance_Box_Service_Life = 2131690000;

        public static final int Media_Type = 2131690001;

        public static final int No = 2131690004;

        public static final int Nozzle_Check = 2131690005;

        public static final int Nozzle_Check_Message = 2131690006;

        public static final int OK = 2131690007;

        public static final int Off = 2131690009;

        public static final int On = 2131690010;

        public static final int Orientation = 2131690011;

        public static final int Paper_Size = 2131690012;

        public static final int Paper_Source = 2131690013;

        public static final int Print_All = 2131690014;

        public static final int Print_Date = 2131690015;

        public static final int Print_Quality = 2131690016;

        public static final int Print_Settings = 2131690017;

        public static final int Printer = 2131690018;

        public static final int Printer_Settings = 2131690019;

        public static final int Printer_Status = 2131690020;

        public static final int Printing_Range = 2131690021;

        public static final int Remaining_Ink = 2131690023;

        public static final int Remaining_Ink_Toner = 2131690024;

        public static final int Saturation = 2131690026;

        public static final int Select_a_printer_ = 2131690027;

        public static final int Serial_Number = 2131690028;

        public static final int Sharpness = 2131690029;

        public static final int Start_page = 2131690030;

        public static final int Tap_Printer_to_select_a_printer_ = 2131690031;

        public static final int Yes = 2131690035;

        public static final int n2_Sided_Printing = 2131690124;

        public static final int print_from_last_page = 2131690129;

        public static final int print_range_all = 2131690130;

        public static final int print_range_custom = 2131690131;

        public static final int print_range_even = 2131690132;

        public static final int print_range_odd = 2131690133;

        public static final int print_range_range = 2131690134;

        public static final int print_range_warning = 2131690135;

        public static final int str_err_msg_out_of_memory_title = 2131690147;

        public static final int str_error_get_info_from_printer_title = 2131690154;

        public static final int title_Color = 2131690261;

        private string() {
        }
    }

    public static final class xml {

        public static final int usb_device_filter = 2131886081;

        private xml() {
        }
    }

    private R() {
    }
}
