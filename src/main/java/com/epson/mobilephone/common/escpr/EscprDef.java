/*
 * Constant codes used when talking to printers. They cover security extension modes and lengths,
 * I/O modes, page description languages, feed direction, layout, paper source and quality IDs,
 * color and duplex modes, application and platform bytes, key and IV lengths, resolutions,
 * subscription results, battery count and MIB access revisions. Some groups are single-bit flags
 * that can be ORed into one int, such as paper sources, quality, layouts and resolutions. Others
 * are plain enumerations compared by equality, such as languages, duplex, subscription results and
 * MIB revisions. The two length constants match EncryptionProcessing, whose IVs are 16 bytes and
 * whose uncompressed P-256 public points are 65 bytes. Values are compared by number, so the
 * declaration order carries no meaning.
 */
package com.epson.mobilephone.common.escpr;

/**
 * ESC/P-R関連の各種定数
 */
@SuppressWarnings("SpellCheckingInspection")
public class EscprDef {
    /** 拡張ID: 無効 */
    public static final int     EPS_SEC_EXT_INVALIED            = 0x00;
    /** 拡張ID: モード0 */
    public static final int     EPS_SEC_EXT_MODE0               = 0x01;
    /** 拡張ID: モード1 */
    public static final int     EPS_SEC_EXT_MODE1               = 0x02;
    /** 拡張ID: モード2 */
    public static final int     EPS_SEC_EXT_MODE2               = 0x03;
    /** ライブラリソフトの対応要求列長: チャレンジ */
    public static final int     EPS_SEC_LENGTH_CHALENGE         = 32;
    /** ライブラリソフトの対応要求列長: ミッドキー長 */
    public static final int     EPS_SEC_LENGTH_MIDKEY           = 16;
    /** I/Oバージョン1 */    
    public static final int     EPS_IO_VERSION_1                = 1;


    /** 運用モード:ネットワークI/O*/
    public static final int     EPS_IO_MODE_NET                 = 0x01;
    /** 運用モード:BLE I/O*/
    public static final int     EPS_IO_MODE_BLE                 = 0x02;
    /** データ記述言語: 不明 */    
    public static final int     EPS_LANG_UNKNOWN                = 0;
    /** データ記述言語: ESC/P-R */
    public static final int     EPS_LANG_ESCPR                  = 1;
    /** データ記述言語: ESC/Pageモノクロ */
    public static final int     EPS_LANG_ESCPAGE                = 2;
    /** データ記述言語: ESC/Pageカラー */
    public static final int     EPS_LANG_ESCPAGE_COLOR          = 3;
    /** データ記述言語: ESC/Page-S */
    public static final int     EPS_LANG_ESCPAGE_S              = 4;
    /** データ記述言語: PCLモノクロ */
    public static final int     EPS_LANG_PCL                    = 6;
    /** データ記述言語: PCLカラー */
    public static final int     EPS_LANG_PCL_COLOR              = 5;
    /** データ記述言語: ESC/Page-S04 */
    public static final int     EPS_LANG_ESCPAGE_S04            = 7;
    /** データ記述言語: アップロード印刷 */        
    public static final int     EPS_LANG_UPLOADPRINT            = 8;


    /** 通紙方向: 縦送り */
    public static final int     EPS_FEEDDIR_PORTRAIT            = 0;
    /** 通紙方向: 横送り  */
    public static final int     EPS_FEEDDIR_LANDSCAPE           = 1;

    /** レイアウトID: カスタム */
    public static final int     EPS_MLID_CUSTOM                 = 0x00;
    /** レイアウトID: フチなし */
    public static final int     EPS_MLID_BORDERLESS             = 0x01;
    /** レイアウトID: フチあり */
    public static final int     EPS_MLID_BORDERS                = 0x02;
    /** レイアウトID: CDレーベル */
    public static final int     EPS_MLID_CDLABEL                = 0x04;
    /** レイアウトID: 16分割 */
    public static final int     EPS_MLID_DIVIDE16               = 0x08;

    /** 給紙ID: 後トレイ */
    public static final int     EPS_MPID_REAR                   = 0x0000001;
    /** 給紙ID: 前トレイ1 */
    public static final int     EPS_MPID_FRONT1                 = 0x0000002;
    /** 給紙ID: 前トレイ2 */
    public static final int     EPS_MPID_FRONT2                 = 0x0000004;
    /** 給紙ID: CDトレイ */
    public static final int     EPS_MPID_CDTRAY                 = 0x0000008;
    /** 給紙ID: 前トレイ3 */
    public static final int     EPS_MPID_FRONT3                 = 0x0000020;
    /** 給紙ID: 前トレイ4 */
    public static final int     EPS_MPID_FRONT4                 = 0x0000040;
    /** 給紙ID: 手差 */
    public static final int     EPS_MPID_MANUAL                 = 0x0000010;
    /** 給紙ID: 後ろ手差 */
    public static final int     EPS_MPID_REARMANUAL             = 0x0000010;

    /** 給紙ID: ロールペーパー */
    public static final int     EPS_MPID_ROLL                   = 0x0000100;
    /** 給紙ID: 手差2 */
    public static final int     EPS_MPID_MANUAL2                = 0x0000200;

    /** 給紙ID: 自動 */
    public static final int     EPS_MPID_AUTO                   = 0x0000080;
    /** 給紙ID: 未指定 */
    public static final int     EPS_MPID_NOT_SPEC               = 0x0000000;
    /** 給紙ID: ESC/P-Rの全ての指定可能な給紙 */
    public static final int     EPS_MPID_ALL_ESCPR              = 0x00003ff;
    /** 給紙ID: ESC/Pageの全ての指定可能な給紙 */
    public static final int     EPS_MPID_ALL_ESCPAGE            = 0x0008066;
    /** 給紙ID: 多目的トレイ */
    public static final int     EPS_MPID_MPTRAY                 = 0x08000;

    /** 印刷品位:未指定 */
    public static final int     EPS_MQID_UNKNOWN                = 0x00;
    /** 印刷品位:ドラフト */
    public static final int     EPS_MQID_DRAFT                  = 0x01;
    /** 印刷品位:普通 */
    public static final int     EPS_MQID_NORMAL                 = 0x02;
    /** 印刷品位:高画質 */
    public static final int     EPS_MQID_HIGH                   = 0x04;
    /** 印刷品位:最高画質 */
    public static final int     EPS_MQID_BEST                   = 0x10;
    /** 印刷品位:すべて */
    public static final int     EPS_MQID_ALL                    = 0x87;
    /** 印刷品位:超高画質 */
    public static final int     EPS_MQID_SUPER_HIGH             = 0x08;
    /** 印刷品位:標準鮮やか */
    public static final int     EPS_MQID_STANDARD_VIVID         = 0x40;
    /** 印刷品位:普通紙の最高画質 */
    public static final int     EPS_MQID_BEST_PLAIN             = 0x80;

    /** 用紙種類ID: ハガキインクジェット紙 */
    public static final int     EPS_MTID_HAGAKIINKJET           = 28;

    /** 印刷色:カラー */
    public static final int     EPS_CM_COLOR                    = 0x00;
    /** 印刷色:モノクロ */
    public static final int     EPS_CM_MONOCHROME               = 0x01;
    /** 印刷色:セピア */
    public static final int     EPS_CM_SEPIA                    = 0x02;

    /** ネットワークカード:標準 */
    static final int     EPS_NWCARD_STANDARD             = 0x00;
    /** ネットワークカード:オプション */
    static final int     EPS_NWCARD_OPTIONAL1            = 0x01;
    /**
     * BK1印刷の承認状態
     * 0:未確認
     * 1:承認拒否
     * 2:承認受理
     * 255:なし
     */
    static final int     EPS_BK1PRINT_UNCONFIRMED        = 0x00;
    /**
     * The approval states are exact values compared by equality, not bit flags. 0 means
     * unconfirmed, 1 refused and 2 accepted.
     */
    static final int     EPS_BK1PRINT_NOTACCEPTED        = 0x01;
    static final int     EPS_BK1PRINT_ACCEPTED           = 0x02;
    /**
     * 0xFF, which is 255 as an int, marks no approval state at all and lies outside the 0 to 2
     * range of real states.
     */
    static final int     EPS_BK1PRINT_NONE               = 0xFF;

    /** 両面印刷:なし */
    public static final int     EPS_DUPLEX_NONE                 = 0;
    /** 両面印刷:長辺とじ */
    public static final int     EPS_DUPLEX_LONG                 = 1;
    /** 両面印刷:短辺とじ */
    public static final int     EPS_DUPLEX_SHORT                = 2;


    /**
     * アプリケーション種別定数
     */
    public static final byte    EPS_APP_NOSET                   = 0x00;         // 無指定
    /**
     * Application codes are single bytes. 0x41 to 0x44 form a run, but the declaration order is
     * not numeric, since CREATIVE is 0x42, so compare by value only.
     */
    public static final byte    EPS_APP_IPRINT                  = 0x41;         // iPrint
    public static final byte    EPS_APP_SMARTPANEL              = 0x43;         // Smart Panel
    public static final byte    EPS_APP_PRINTLAYOUT             = 0x44;         // Print Layout
    public static final byte    EPS_APP_CREATIVE                = 0x42;         // Creative
    /**
     * The cast is needed because 255 is outside byte's range, so the stored value is -1. Comparing
     * it with an int read as 255 fails unless the byte is masked with 0xFF first.
     */
    public static final byte    EPS_APP_UNKNOWN                 = (byte)0xFF;   // unknown

    /**
     * プラットフォーム種別定数
     */
    public static final byte    EPS_PF_IPRINT_ANDROID           = 0x08;			// iPrint(Android)
    /**
     * Also a single byte, distinct from the 0x08 platform code above.
     */
    public static final byte    EPS_PF_OTHER_ANDROID            = 0x0A;			// その他アプリ(Android)

    /** AES128の初期化ベクター長 */
    public static final int     EPS_AES128_LENGTH_IV            = 16;

    /** ECDH公開鍵長 */
    public static final int     EPS_ECDH_LENGTH_PUBLICKEY       = 65;

    /** 解像度 */
    public static final int     EPS_IR_360X360                  = 0x01;
    /**
     * Each resolution is one bit (1, 2, 4, 8, 16), so several supported resolutions fit in one
     * int. For example, 0x02 | 0x10 = 0x12 means 720x720 and 600x600.
     */
    public static final int     EPS_IR_720X720                  = 0x02;
    public static final int     EPS_IR_150X150                  = 0x04;
    /**
     * Bit order is not resolution order: 150 and 300 dpi take higher bits than 720 dpi.
     */
    public static final int     EPS_IR_300X300                  = 0x08;
    public static final int     EPS_IR_600X600                  = 0x10;

    /** サブスクリプションの結果: 再起動待ち */
    public static final int     EPS_SUBSRESULT_WAITING_TO_REBOOT = 0x00;
    /** サブスクリプションの結果: 変更なし */
    public static final int     EPS_SUBSRESULT_NOCHANGE    = 01;
    /** サブスクリプションの結果: ネットワークエラー */
    public static final int     EPS_SUBSRESULT_NETWORK_ERROR    = 02;
    /** サブスクリプションの結果: 更新が呼ばれていない */
    public static final int     EPS_SUBSRESULT_NOCALLED_UPDATE     = 03;

    // バッテリーの数
    public static final int EPS_BATTERY_NUM = 5;

    // MIBアクセスの対応バージョン
    public static final int     ADNMIM_MIBACCESS_NOSUPPORT      = 0;    ///< MIBアクセス未対応
    /**
     * MIB access levels are ordinal values from 0 to 4, not flags. 0 means unsupported, and each
     * later revision has a larger number, so revisions can be compared with >= as well as ==.
     */
    public static final int     ADNMIM_MIBACCESS_REV_A          = 1;    ///< Rev.A対応
    public static final int     ADNMIM_MIBACCESS_REV_B          = 2;    ///< Rev.B対応
    public static final int     ADNMIM_MIBACCESS_REV_E          = 3;    ///< Rev.E対応
    /**
     * REV_F is 4, the highest level defined here.
     */
    public static final int     ADNMIM_MIBACCESS_REV_F          = 4;    ///< Rev.F対応
}
