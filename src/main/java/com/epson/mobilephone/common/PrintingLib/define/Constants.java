/*
 * Gathers the shared numeric and string codes of the printing library: return and error codes,
 * printer search modes, protocol bits, media layout, paper feeder, paper size, media type, ink
 * colour, ID card slot and subscription codes. Nearly all are static constants read directly as
 * Constants.X, but EPS_OK is an instance field, so it is read from an object. Several int groups
 * are single bits, so they can be combined with | and tested with &. The enums carry an explicit
 * code reached through getCode(), except ColorName, whose only number is its ordinal.
 */
package com.epson.mobilephone.common.PrintingLib.define;

public class Constants {

    //Library return code
    public static final int EPS_ERR_PRINTER_NOT_SUPPORTED = -1016;     // The target printer is not supported
    /**
     * The error codes here are all negative, but this one lies far outside the -1016 to -1300 band
     * of its neighbours, so a test written for that band alone does not include it.
     */
    public static final int EPS_ERR_IPPRINTER_CHANGED     = -500001;   // The IP address of the printer has been changed.
    public static final int EPS_ERR_COMM_ERROR            = -1100;     // Communication service error
    public static final int EPS_ERR_PRINTER_NOT_FOUND     = -1300;     // Printer not found
    public static final         int EPS_ERR_LIB_INTIALIZED        = -1050;     // The library has been initialized already

    /**
     * The three search modes are consecutive values 0, 1 and 2, not bits, so a caller picks
     * exactly one; OR-ing BYID (1) with BYADDR (2) would give 3, which matches none of them.
     */
    public static final         int EPS_PRB_BYID_EX               = 0;         // Search by printer ID, direct probe
    public static final         int EPS_PRB_BYID                  = 1;         // Search by printer ID
    public static final         int EPS_PRB_BYADDR                = 2;         // Search by IP address

    public static int EPSON_VENDERID = 0x4B8;       //Epson USB Vendor ID
    /**
     * Each transport is a separate bit (USB 16, LPR 64, RAW 128), so a set of protocols fits in
     * one int and any single protocol is found with &.
     */
    public static final int EPS_PROTOCOL_USB   = (1 << 4);
    public static final int EPS_PROTOCOL_RAW   = (1 << 7);
    public static final int EPS_PROTOCOL_LPR   = (1 << 6);
    /**
     * NET is 128 | 64 = 192, so (mask & EPS_PROTOCOL_NET) != 0 holds if either network protocol is
     * set, while == EPS_PROTOCOL_NET needs both.
     */
    public static final int EPS_PROTOCOL_NET   = ( EPS_PROTOCOL_RAW | EPS_PROTOCOL_LPR );
    /**
     * ALL is 16 | 192 = 208; for example 208 & EPS_PROTOCOL_LPR gives 64, so the LPR bit is
     * present, and 208 & 0x01 gives 0.
     */
    public static final int EPS_PROTOCOL_ALL   = ( EPS_PROTOCOL_USB | EPS_PROTOCOL_NET );

    /**
     * Unlike the other return codes, this is an instance field, so code must create an object to
     * read it, as in new Constants().EPS_OK.
     */
    public final int EPS_OK;

    public Constants() {
        // Being final, EPS_OK is assigned exactly once here, so every instance holds 2.
        EPS_OK = 2;
    }

    // Media Layout
    public static final int EPS_MLID_CUSTOM  = 0;
    /**
     * The basic layouts 1, 2, 4 and 8 are distinct powers of two in the low bits, while CUSTOM is
     * 0 and sets no bit.
     */
    public static final int EPS_MLID_BORDERLESS = 1;                // Borderless printing
    public static final int EPS_MLID_BORDERS =  2;                      // Bordered printing
    /**
     * BORDERS_1 is 0, so it adds no bits: EPS_MLID_BORDERS | EPS_MLID_BORDERS_1 stays 2. It also
     * has the same value as EPS_MLID_CUSTOM, so the two cannot be told apart by value alone.
     */
    public static final int EPS_MLID_BORDERS_1 = 0x00000000;         // 1 up
    /**
     * The multi-page layouts use bits 16 to 20 (0x10000 up to 0x100000), above the low layout
     * values 0 to 8, so they can share an int without collision: EPS_MLID_BORDERS |
     * EPS_MLID_BORDERS_2in1 is 0x10002, and masking with 0xFFFF gives back 2.
     */
    public final static int EPS_MLID_BORDERS_2in1 = 0x00010000;      // 2 in1
    public final static int EPS_MLID_BORDERS_4in1_Z = 0x00020000;    // 4 in1_Z
    public final static int EPS_MLID_BORDERS_4in1_N = 0x00040000;    // 4 in1_N
    public final static int EPS_MLID_BORDERS_2x1 = 0x00080000;   // 2x1
    public final static int EPS_MLID_BORDERS_2x2 = 0x00100000;   // 2x2
    /**
     * CD label (4) and divide-16 (8) continue the low powers of two after borderless (1) and
     * bordered (2).
     */
    public static final int EPS_MLID_CDLABEL =  4;          // CD Label printing
    public static final int EPS_MLID_DIVIDE16 = 8;          // Divide 16 printing


    // Paper Feed ID(Feeder)
    public static final int EPS_MPID_NOT_SPEC          = 0;         // Unspecified
    /**
     * Each feeder is a power of two, so several feeders fit in one mask: REAR | CDTRAY is 1 | 8 =
     * 9, and 9 & EPS_MPID_CDTRAY is nonzero. NOT_SPEC is 0, so any & test against it gives 0.
     */
    public static final int EPS_MPID_REAR              = 1;         // Rear Paper Feeder
    public static final int EPS_MPID_FRONT1                = 2;             // Front Cassette1
    public static final int EPS_MPID_FRONT2            = 4;         // Front Cassette2
    public static final int EPS_MPID_CDTRAY            = 8;         // CD Tray
    public static final int EPS_MPID_REARMANUAL            = 16;        // Rear Manual Tray
    public static final int EPS_MPID_FRONT3            = 32;        // Front Cassette3
    public static final int EPS_MPID_FRONT4            = 64;        // Front Cassette4
    /**
     * MANUAL2 (512) is declared before ROLL (256), so the order of declaration is not the order of
     * value.
     */
    public static final int EPS_MPID_MANUAL2               = 512;       // Manual feed slot
    public static final int EPS_MPID_ROLL                  = 256;       // Roll
    public static final int EPS_MPID_MPTRAY_IJ         = 1024;      // MultiPurpose Tray for inkjet
    public static final int EPS_MPID_HIGHCAP               = 2048;      // High capacity tray
    public static final int EPS_MPID_FRONT5              = 4096;      // Front Cassette5
    /**
     * AUTO is 0x0080 = 128, the bit between FRONT4 (64) and ROLL (256). It has the same value as
     * EPS_PROTOCOL_RAW, and both are plain ints, so the compiler does not stop a value of one
     * group from being passed where the other is expected.
     */
    public static final int EPS_MPID_AUTO              = 0x0080;    // Automatic selection among internal trays

    /**
     * MPTRAY is 1 << 15; bits 8192 and 16384 are not used by any feeder here.
     */
    public static final int EPS_MPID_MPTRAY                = 32768;     // MultiPurpose Tray

    // Color Name
    public enum ColorName {
        EPS_COLOR_BLACK,            // Black
        EPS_COLOR_CYAN,             // Cyan
        EPS_COLOR_MAGENTA,          // Magenta
        EPS_COLOR_YELLOW,           // Yellow
        EPS_COLOR_LIGHTCYAN,        // Light cyan
        EPS_COLOR_LIGHTMAGENTA,     // Light magenta
        EPS_COLOR_LIGHTYELLOW,      // Light yellow
        EPS_COLOR_DARKYELLOW,       // Dark yellow
        EPS_COLOR_LIGHTBLACK,       // Light black
        EPS_COLOR_RED,              // Red
        EPS_COLOR_VIOLET,           // Violet
        EPS_COLOR_MATTEBLACK,       // Matte black
        EPS_COLOR_LIGHTLIGHTBLACK,  // Light light black
        EPS_COLOR_PHOTOBLACK,       // Photo black
        EPS_COLOR_CLEAR,            // Clear
        EPS_COLOR_GRAY,             // Gray
        /**
         * UNKNOWN sits in the middle of the list at ordinal 16, so the colours after it start from
         * BLACK2 at 17.
         */
        EPS_COLOR_UNKNOWN,          // Unknown Color Cartrage
        EPS_COLOR_BLACK2,           // Black2
        EPS_COLOR_ORANGE,           // Orange
        EPS_COLOR_GREEN,            // Green
        EPS_COLOR_WHITE,            // White
        EPS_COLOR_CLEAN,            // CLEANEING CARTRIDGE クリーニングカートリッジ
        EPS_COLOR_COMPOSITE,           // COMPOSITE 混合カートリッジ
        EPS_COLOR_BLACK1,            // Black (PQI)
        EPS_COLOR_BLUE,             // Blue
        EPS_COLOR_DEEP_BLUE,        // Deep blue
        EPS_COLOR_VIVID_MAGENTA,           // Vivid magenta
        EPS_COLOR_VIVID_LIGHTMAGENTA,             // Vivid light magenta
        /**
         * LIGHTGRAY is last, at ordinal 28; colours appended after it leave the earlier ordinals
         * unchanged.
         */
        EPS_COLOR_LIGHTGRAY;                // Light gray
    };

    // Paper Name
    public enum PaperName {
        /**
         * Each size has an explicit code. Codes 0 to 48 run without gaps, so ordinal() and
         * getCode() agree up to EPS_MSID_A5_24HOLE, but not after it.
         */
        EPS_MSID_A4                (0),         // A4
        EPS_MSID_LETTER            (1),
        EPS_MSID_LEGAL             (2),
        EPS_MSID_A5                (3),
        EPS_MSID_A6                (4),
        EPS_MSID_B5                (5),
        EPS_MSID_EXECUTIVE         (6),
        EPS_MSID_HALFLETTER        (7),
        EPS_MSID_PANORAMIC         (8),
        EPS_MSID_TRIM_4X6          (9),         // 4x6
        EPS_MSID_4X6               (10),        // 4x6
        EPS_MSID_5X8               (11),        // 5x8
        EPS_MSID_8X10              (12),        // 8x10
        EPS_MSID_10X15             (13),        // 10x15
        EPS_MSID_200X300           (14),        // 200x300
        EPS_MSID_L                 (15),        // L size
        EPS_MSID_POSTCARD          (16),        // Post card
        EPS_MSID_DBLPOSTCARD       (17),        // Double Postcard
        EPS_MSID_ENV_10_L          (18),        // Envelope - Landscape
        EPS_MSID_ENV_C6_L          (19),
        EPS_MSID_ENV_DL_L          (20),
        EPS_MSID_NEWEVN_L          (21),
        EPS_MSID_CHOKEI_3          (22),
        EPS_MSID_CHOKEI_4          (23),
        EPS_MSID_YOKEI_1           (24),
        EPS_MSID_YOKEI_2           (25),
        EPS_MSID_YOKEI_3           (26),
        EPS_MSID_YOKEI_4           (27),
        EPS_MSID_2L                (28),        // 2L
        EPS_MSID_ENV_10_P          (29),        // Envelope - Potrait
        EPS_MSID_ENV_C6_P          (30),
        EPS_MSID_ENV_DL_P          (31),
        EPS_MSID_NEWENV_P          (32),
        EPS_MSID_MEISHI            (33),
        EPS_MSID_BUZCARD_89X50     (34),
        EPS_MSID_CARD_54X86        (35),
        EPS_MSID_BUZCARD_55X91     (36),
        EPS_MSID_ALBUM_L           (37),
        EPS_MSID_ALBUM_A5          (38),
        EPS_MSID_PALBUM_L_L        (39),
        EPS_MSID_PALBUM_2L         (40),
        EPS_MSID_PALBUM_A5_L       (41),
        EPS_MSID_PALBUM_A4         (42),
        EPS_MSID_HIVISION          (43),
        EPS_MSID_KAKU_2            (44),
        EPS_MSID_ENV_C4_P          (45),
        EPS_MSID_B6                (46),
        EPS_MSID_KAKU_20           (47),
        EPS_MSID_A5_24HOLE         (48),
        /**
         * This is the first gap, since 49 to 51 are skipped: CHOKEI_40 has ordinal 49 but code 52,
         * so ordinal() must not stand in for getCode() from here on.
         */
        EPS_MSID_CHOKEI_40         (52),
        EPS_MSID_QUADRAPLEPOSTCARD (53),
        EPS_MSID_YOKEI_0           (54),
        EPS_MSID_ENV_C5_P          (56),
        EPS_MSID_YOKEI_6           (57),
        EPS_MSID_MEXICO_OFICIO     (58),
        EPS_MSID_OFICIO9           (59),
        EPS_MSID_INDIAN_LEGAL      (60),
        EPS_MSID_A3NOBI            (61),
        EPS_MSID_A3                (62),
        EPS_MSID_B4                (63),
        EPS_MSID_USB               (64),
        EPS_MSID_11X14             (65),
        EPS_MSID_B3                (66),
        EPS_MSID_A2                (67),
        EPS_MSID_USC               (68),
        EPS_MSID_10X12             (69),
        EPS_MSID_12X12             (70),
        EPS_MSID_SP1               (71),
        EPS_MSID_SP2               (72),
        EPS_MSID_SP3               (73),
        EPS_MSID_SP4               (74),
        EPS_MSID_SP5               (75),
        EPS_MSID_16K               (76),
        EPS_MSID_8K                (77),
        EPS_MSID_SRA3              (84),

        EPS_MSID_12X18             (85),
        EPS_MSID_8_5X13            (86),
        EPS_MSID_SQUARE_8_27       (87),
        EPS_MSID_SQUARE_5          (88),

        /**
         * USER (99) is followed by a jump to 104, so the codes cannot be used as a dense array
         * index without wasting or leaving empty slots.
         */
        EPS_MSID_USER              (99),
        EPS_MSID_8X10_5            (104),
        EPS_MSID_8_27X13           (106),
        EPS_MSID_ENV_B5_P          (111),
        EPS_MSID_BANNER            (113),
        EPS_MSID_SQUARE_3_5        (116),
        EPS_MSID_8X12              (117),
        EPS_MSID_SQUARE_6          (118),
        EPS_MSID_4X8               (119),
        EPS_MSID_7X10              (120),
        EPS_MSID_3_5X2             (121),
        EPS_MSID_6X2               (122),
        EPS_MSID_8X5               (123),
        EPS_MSID_6X4               (124),
        EPS_MSID_8X4               (125),

        EPS_MSID_HALFCUT           (128),
        EPS_MSID_16X20             (129),       // 16x20
        EPS_MSID_17X24             (141),
        EPS_MSID_30X40CM           (150),       // 30x40cm
        EPS_MSID_40X60CM           (151),       // 40x60cm
        EPS_MSID_ARCH_A 		   (153),       //Arch_A
	    EPS_MSID_ARCH_B 		   (154),       //Arch_B
        EPS_MSID_A3WNOBI		   (157),       //A3W_Narrow

        /**
         * UNKNOWN has the largest code, 255, and every paper code fits in 0 to 255.
         */
        EPS_MSID_UNKNOWN           (255);

        /**
         * This holds the constructor argument, so it is the number given in parentheses for each
         * constant.
         */
        int code;
        /**
         * The constructor is called once per constant when the enum is loaded; nothing here checks
         * that codes are unique, although the values listed do not repeat.
         */
        PaperName(int code){
            this.code =code;
        }

        /**
         * Only maps constant to code. No reverse lookup exists here, so finding the constant for
         * an int means scanning values() and comparing getCode(), and handling the case where
         * nothing matches.
         */
        public int getCode(){
            return this.code;
        }
    }

    // Media Type
    public enum MediaName
    {
        /**
         * The media codes run without gaps from 0 to 57, so ordinal and code agree for PLAIN
         * through BUSINESS_PLAIN.
         */
        EPS_MTID_PLAIN(0),
        EPS_MTID_360INKJET(1),
        EPS_MTID_IRON(2),
        EPS_MTID_PHOTOINKJET(3),
        EPS_MTID_PHOTOADSHEET(4),
        EPS_MTID_MATTE(5),
        EPS_MTID_PHOTO(6),
        EPS_MTID_PHOTOFILM(7),
        EPS_MTID_MINIPHOTO(8),
        EPS_MTID_OHP(9),
        EPS_MTID_BACKLIGHT(10),
        EPS_MTID_PGPHOTO(11),
        EPS_MTID_PSPHOTO(12),
        EPS_MTID_PLPHOTO(13),
        EPS_MTID_MCGLOSSY(14),
        EPS_MTID_ARCHMATTE(15),
        EPS_MTID_WATERCOLOR(16),
        EPS_MTID_PROGLOSS(17),
        EPS_MTID_MATTEBOARD(18),
        EPS_MTID_PHOTOGLOSS(19),
        EPS_MTID_SEMIPROOF(20),
        EPS_MTID_SUPERFINE2(21),
        EPS_MTID_DSMATTE(22),
        EPS_MTID_CLPHOTO(23),
        EPS_MTID_ECOPHOTO(24),
        EPS_MTID_VELVETFINEART(25),
        EPS_MTID_PROOFSEMI(26),
        EPS_MTID_HAGAKIRECL(27),
        EPS_MTID_HAGAKIINKJET(28),
        EPS_MTID_PHOTOINKJET2(29),
        EPS_MTID_DURABRITE(30),
        EPS_MTID_MATTEMEISHI(31),
        EPS_MTID_HAGAKIATENA(32),
        EPS_MTID_PHOTOALBUM(33),
        EPS_MTID_PHOTOSTAND(34),
        EPS_MTID_RCB(35),
        EPS_MTID_PGPHOTOEG(36),
        EPS_MTID_ENVELOPE(37),
        EPS_MTID_PLATINA(38),
        EPS_MTID_ULTRASMOOTH(39),
        EPS_MTID_SFHAGAKI(40),
        EPS_MTID_PHOTOSTD(41),
        EPS_MTID_GLOSSYHAGAKI(42),
        EPS_MTID_GLOSSYPHOTO(43),
        EPS_MTID_GLOSSYCAST(44),
        EPS_MTID_BUSINESSCOAT(45),
        EPS_MTID_MEDICINEBAG(46),
        EPS_MTID_THICKPAPER(47),
        EPS_MTID_BROCHURE(48),
        EPS_MTID_MATTE_DS(49),              // Matte (Dry Speed)
        EPS_MTID_BSMATTE_DS(50),
        EPS_MTID_3D(51),                // 3D printing
        EPS_MTID_LCPP(52),
        EPS_MTID_PREPRINTED(53),
        EPS_MTID_LETTERHEAD(54),        // Letterhead
        EPS_MTID_RECYCLED(55),
        EPS_MTID_COLOR(56),
        EPS_MTID_BUSINESS_PLAIN(57),
        /**
         * Code 58 is skipped, so PLAIN_ROLL_STICKER has ordinal 58 but code 59, and ordinals and
         * codes differ from here to the end.
         */
        EPS_MTID_PLAIN_ROLL_STICKER(59),    // Plain roll sticker
        EPS_MTID_GROSSY_ROLL_STICKER(60),   // Grossy roll sticker
        EPS_MTID_PLAIN1(61),            // Plain paper
        EPS_MTID_PLAIN2(62),            // Plain paper
        EPS_MTID_THICKPAPER1(65),       // Thick paper  No.1
        EPS_MTID_THICKPAPER2(66),       // Thick paper  No.2
        EPS_MTID_THICKPAPER3(67),       // Thick paper  No.3
        EPS_MTID_THICKPAPER4(68),       // Thick paper  No.4
        EPS_MTID_THINPAPER1(69),        // Thin paper
        EPS_MTID_HIGH_QUALITY_PLAIN(70),
        EPS_MTID_BS_HALFGLOSSY_DS(71),  //Blkshot halfglossy paper for DS
        EPS_MTID_THICKPAPER5(72),       // Thick paper  No.5
        EPS_MTID_PHOTOINKJET_DS(73),    // PhotoInkjet Paper for DS
        EPS_MTID_TRANSPARENCY(74),      //Transparency
        EPS_MTID_SPECIAL(75),
        EPS_MTID_UNSPECIFIED(76),
        EPS_MTID_SEMI_THICK(77),        // Semi-Thick Paper
        EPS_MTID_GLOSS_DS1(82),         // DS Gloss paper 1
        EPS_MTID_GLOSS_DS2(83),         // DS Gloss paper 2
        EPS_MTID_LUSTER_DS1(85),        // DS Luster paper 1
        EPS_MTID_LUSTER_DS2(86),        // DS Luster paper 2
        EPS_MTID_GROSS_SS1_ROLL(87),
        EPS_MTID_LUSTER_SS1_ROLL(88),
        EPS_MTID_MATTE_ROLL(89),
        EPS_MTID_PGPHOTO_DS(90),
        EPS_MTID_CDDVD(91),
        EPS_MTID_CDDVDHIGH(92),
        EPS_MTID_CDDVDGLOSSY(93),
        EPS_MTID_CARDSTOCK_PLAIN(94),
        EPS_MTID_PHOTOPAPER_MATTE(95),
        EPS_MTID_PHOTOPAPER_GLOSSY(96),
        EPS_MTID_CARDSTOCK_COATED(97),
        EPS_MTID_PSPHOTO_DS(98),
        EPS_MTID_CLEANING(99),
        EPS_MTID_PVC_IDCARD(100),       //0x64
        EPS_MTID_SW_MATTE(128),
        EPS_MTID_DW_MATTE(130),
        EPS_MTID_PGPHOTO2(137),
        EPS_MTID_PSPHOTO2(138),
        EPS_MTID_PLPHOTO2(139),
        EPS_MTID_PGPHOTO3(140),
        EPS_MTID_PSPHOTO3(141),
        EPS_MTID_PLOOFING_WHITE_MAT(142),
        EPS_MTID_PSMPHOTO(144),
        EPS_MTID_PHOTOGROSS(145),
        EPS_MTID_PLAIN_THICK(161),      // Plain_thick paper
        EPS_MTID_PLAIN_THIN(162),       // Plain_thin paper
        EPS_MTID_BARYTA(174),
        EPS_MTID_COATED(176),
        /**
         * EN_MATTE (133) is declared after COATED (176), so values() is not sorted by code; a
         * search by code must not stop early on the assumption that codes rise.
         */
        EPS_MTID_EN_MATTE(133),
        EPS_MTID_LABEL(183),
        /**
         * AUTO_PLAIN has the largest media code, 253.
         */
        EPS_MTID_AUTO_PLAIN(253);

        int code;
        /**
         * The constructor is private, as enum constructors always are, so the declared constants
         * are the only instances.
         */
        private MediaName(int code){
            this.code = code;
        }

        /**
         * This returns the number written beside each constant, not its position; for example
         * EPS_MTID_PLAIN_ROLL_STICKER.getCode() is 59 while its ordinal is 58.
         */
        public int getCode(){
            return code;
        }
    }

    /**
     * The slot codes are bits: SLOT1 is 1, SLOT2 is 2, and SLOT1_SLOT2 is 1 | 2 = 3, so (code & 1)
     * tells whether slot 1 is included.
     */
    public enum IDCardDataPos {

        EPS_IDCARDPOS_SLOT1((byte)0x01),
        EPS_IDCARDPOS_SLOT2((byte)0x02),
        EPS_IDCARDPOS_SLOT1_SLOT2((byte)0x03);

        /**
         * The field is final, so each constant's byte code is fixed once it is constructed.
         */
        final byte code;
        private IDCardDataPos(byte code){
            this.code = code;
        }

        /**
         * A byte is returned. All three codes are positive and below 128, so widening to int keeps
         * them as 1, 2 and 3 with no sign extension.
         */
        public byte getCode(){
            return this.code;
        }
    }
    // Iサブス status code
    public enum ISubsStatusCode {
        /**
         * The status codes fall into two groups: the small values 0, 2 and 3, and the six-digit
         * values from 950140 upward. 1 is not used.
         */
        EPS_ISUBS_CODE_NORMAL               (0),         // Normal mode
        /**
         * LEASE (2) and OWNED (3) have the same numbers as ISubsPlanCode UNLIMITED_LEASE and
         * UNLIMITED_OWNED, so comparing raw getCode() values across the two enums matches them.
         * The enum types themselves are separate.
         */
        EPS_ISUBS_CODE_LEASE                (2),
        EPS_ISUBS_CODE_OWNED                (3),
        /**
         * The larger codes fill two runs, 950140 to 950145 and 951000 to 951005, so a range test
         * on either run covers six statuses.
         */
        EPS_ISUBS_CODE_LEASE_NW_ERROR       (950140),
        EPS_ISUBS_CODE_LEASE_NOT_CONTRACTED (950141),
        EPS_ISUBS_CODE_LEASE_UNPAID         (950142),
        EPS_ISUBS_CODE_LEASE_NOT_REGISTERED (950143),
        EPS_ISUBS_CODE_AFTER_POWER_ON       (950144),
        EPS_ISUBS_CODE_WAITING_REBOOT_FOR_NORMAL (950145),
        EPS_ISUBS_CODE_LEASE_GRACE_PERIOD   (951000),
        EPS_ISUBS_CODE_OWNED_NW_ERROR       (951001),
        EPS_ISUBS_CODE_OWNED_NOT_CONTRACTED (951002),
        EPS_ISUBS_CODE_OWNED_NOT_REGISTERED (951003),
        EPS_ISUBS_CODE_OWNED_UNPAID         (951004),
        EPS_ISUBS_CODE_WAITING_REBOOT_FOR_OWNED (951005);

        int code;
        private ISubsStatusCode(int code){
            this.code = code;
        }

        public int getCode(){
            return this.code;
        }
    }
    // Iサブス plan code
    public enum ISubsPlanCode {
        /**
         * The plan codes run 0 to 3 without gaps, so here ordinal() equals getCode() for each
         * constant.
         */
        EPS_ISUBS_PLAN_NORMAL           (0),
        EPS_ISUBS_PLAN_READYINK2(1),  // Ready ink2
        EPS_ISUBS_PLAN_UNLIMITED_LEASE(2),
        EPS_ISUBS_PLAN_UNLIMITED_OWNED(3);

        int code;
        private ISubsPlanCode(int code){
            this.code = code;
        }

        public int getCode(){
            return this.code;
        }
    }


    public static final String STRING_EMPTY                    = "";

    /**
     * The string value is the same text as the constant's name.
     */
    public static final String SCAN_REFS_SCANNER_SIMPLEAP = "SCAN_REFS_SCANNER_SIMPLEAP";

    /**
     * The printer location kinds are consecutive values 1 to 3, not bits. The spooler flag value 8
     * declared below sets bit 3, which none of 1 to 3 uses, so 3 | 8 = 11 and 11 & 8 = 8 recovers
     * the flag without disturbing the kind.
     */
    public static final int PRINTER_LOCAL             = 1;
    public static final int PRINTER_REMOTE            = 2;
    public static final int PRINTER_IP                = 3;
    /*
     * The flag of available spooler
     */
    public static final int ENABLE_SEARCH_UPLOADPRINT = 8;

}
