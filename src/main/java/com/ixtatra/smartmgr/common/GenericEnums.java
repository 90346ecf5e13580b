/*
 * Collects the program's fixed codes as nested holder classes of public static constants, mostly
 * int codes and a few String codes, plus two true enums (FileType and MsgQueueType). Many
 * constants carry a ConstantsAnnotation whose text attribute gives a Chinese label for that code,
 * and two string groups and ExtStatusWaterFilter also carry a class-level LocallizerAnnotation.
 * The only logic is EnterpriseType.name, which turns a type code into its constant name, and three
 * ProductType predicates that test a nullable Integer against fixed product codes. Nothing here
 * holds runtime state apart from the needPName array, and no method depends on another or on call
 * order.
 */
package com.ixtatra.smartmgr.common;

import com.ixtatra.smartmgr.common.annotation.ConstantsAnnotation;
import com.ixtatra.smartmgr.common.annotation.LocallizerAnnotation;

/**
 * 枚举型常量集合
 */
public class GenericEnums {
    //需要添加净水机部件信息的设备型号
    public static String[] needPName = new String[]{"RO机","超滤机","复合滤芯机","双出水RO机","纳滤机"};

    /**
     * 设备导入接口
     */
    public static class ImportType{

        /**
         * Import kinds are numbered 1 to 5 in order, and 0 is not assigned. A zero or unset import
         * type therefore matches none of these constants.
         */
        public final static int DEVICE = 1;
        public final static int ADJUST = 2;
        public final static int SIM = 3;
        public final static int RFCARD = 4;
        public final static int WTDEVICE = 5;
    }

    /**
     * 账户性质
     */
    public static class AccountPorp{
        /**
         * ICBC and ABC here reuse names from BankName but hold 0 and 1, not 102 and 103, so these
         * codes must always be read through the AccountPorp qualifier. A static import of both
         * classes would make the bare names ambiguous.
         */
        @ConstantsAnnotation(text = "私人")
        public final static int ICBC = 0;
        @ConstantsAnnotation(text = "公司")
        public final static int ABC = 1;
    }

    /**
     * 银行枚举
     */
    public static class BankName {

        /**
         * Bank codes are sparse, fixed numbers rather than an ordinal sequence: 102 to 105 and 301
         * to 310, with gaps. Code that stores or compares them must use the exact value, and a
         * range check such as "between 102 and 105" would miss the 3xx banks.
         */
        @ConstantsAnnotation(text = "招商银行")
        public final static int CMB  = 308;// 招商银行
        @ConstantsAnnotation(text = "中国工商银行")
        public final static int ICBC = 102;// 工商银行
        @ConstantsAnnotation(text = "中国农业银行")
        public final static int ABC  = 103;// 农业银行
        @ConstantsAnnotation(text = "中国银行")
        public final static int BOCNET = 104;//中国银行
        @ConstantsAnnotation(text = "中国建设银行")
        public final static int CCB = 105;//中国建设银行
        @ConstantsAnnotation(text = "兴业银行")
        public final static int IBCL = 309; //兴业银行
        @ConstantsAnnotation(text = "交通银行")
        public final static int BOC = 301; // 交通银行
        @ConstantsAnnotation(text = "中信银行")
        public final static int CCIB = 302;// 中信银行
        @ConstantsAnnotation(text = "中国光大银行")
        public final static int CEB  = 303;// 光大银行
        @ConstantsAnnotation(text = "上海浦东发展银行")
        public final static int SPD  = 310;// 上海浦东发展银行
    }

    /*********************************************************
     * 净水的替换功能
     */
    public static class ReplaceFunc {
        /**
         * Replace options are numbered 0 to 5 in declaration order, each with its own label. LOC
         * is 0, so an unset int field reads as the first option and not as "none".
         */
        @ConstantsAnnotation(text = "覆盖地址及定位")
        public static final int LOC = 0;
        @ConstantsAnnotation(text = "合并设备运行及电机时长")
        public static final int RUNTIME = 1;
        @ConstantsAnnotation(text = "合并充值数据")
        public static final int RECHARGE = 2;
        @ConstantsAnnotation(text = "合并用水数据及滤芯数据")
        public static final int TOTALPRF = 3;
        @ConstantsAnnotation(text = "合并完成后自动删除此选中设备")
        public static final int RETURNFAC = 4;
        @ConstantsAnnotation(text = "合并押金信息")
        public static final int DEPOSIT = 5;
    }
    //sim卡状态

    public static final class SIMCardStatus{
        /**
         * Card states run 0 to 3. NOTACTIVE is 0, so a freshly defaulted int status already reads
         * as not activated.
         */
        @ConstantsAnnotation(text = "未激活")
        public static final int NOTACTIVE = 0;
        @ConstantsAnnotation(text = "已激活")
        public static final int ACTIVE = 1;
        @ConstantsAnnotation(text = "超限额")
        public static final int OVERFLOW = 2;
        @ConstantsAnnotation(text = "已过期")
        public static final int EXPIRE = 3;
    }
    // SIM卡控制查询状态
    public static final class SIMGatewayStatus{
        /**
         * Unlike SIMCardStatus, these query states carry no annotation, so any lookup driven by
         * ConstantsAnnotation finds no label for them.
         */
        public static final int NOQUERY = 0;  //默认未查询
        public static final int QUERY = 1;  //查询中
        public static final int ERROR = 2;  //查询中出错
    }

    // SIM卡控制平台类型
    public static final class SIMGatewayType {
        /**
         * UNKNOWN takes 0, so a gateway type that was never set falls into the unknown case rather
         * than SIMBOSS.
         */
        @ConstantsAnnotation(text = "未知")
        public static final int UNKNOWN = 0;
        @ConstantsAnnotation(text = "SIMBOSS")
        public static final int SIMBOSS = 1;
    }

    /**
     * 设备历史动作定义
     */
    public static final class DeivceHistoryType {
        /**
         * History actions come in on/off pairs numbered 1 to 4: going online is 1 and going
         * offline is 2, starting work is 3 and stopping is 4. The value 0 is left unassigned.
         */
        public final static int ONLINE = 1;//设备上线
        public final static int OFFLIEN = 2; //设备掉线
        public final static int TOWORK = 3; //设备启动
        public final static int OUTWORK = 4; //设备停止
    }

    /**
     * 设备控制计划类型
     */
    public static final class DeviceControlPlanType {
        /**
         * ALL is 0 and widens the plan to every model, while 1 to 4 narrow it by brand, model,
         * user-chosen device or device name.
         */
        @ConstantsAnnotation(text = "全部机型")
        public static final int ALL = 0;
        @ConstantsAnnotation(text = "指定品牌")
        public static final int BRAND = 1;
        @ConstantsAnnotation(text = "指定型号")
        public static final int MODEL = 2;
        @ConstantsAnnotation(text = "按用户指定设备")
        public static final int DEVICE = 3;
        @ConstantsAnnotation(text = "按名称指定设备")
        public static final int DEVICE_NAME = 4;
    }


    /**
     * Repeats the codes and labels of DeviceControlPlanType value for value (0 ALL to 4
     * DEVICE_NAME). It is still a separate class, so a change to one group does not carry over to
     * the other.
     */
    public static final class WaterRateType {
        @ConstantsAnnotation(text = "全部机型")
        public static final int ALL = 0;
        @ConstantsAnnotation(text = "指定品牌")
        public static final int BRAND = 1;
        @ConstantsAnnotation(text = "指定型号")
        public static final int MODEL = 2;
        @ConstantsAnnotation(text = "按用户指定设备")
        public static final int DEVICE = 3;
        @ConstantsAnnotation(text = "按名称指定设备")
        public static final int DEVICE_NAME = 4;
    }

    /**
     * Mixes string type tags with numeric lease thresholds. The strings name the three lease
     * outcomes, and the ints are day counts and money amounts used as limits.
     */
    public static final class LeaseConsts {
        /**
         * The tags are short lowercase strings, "will", "arrear" and "stop". Any comparison
         * against them has to match them exactly.
         */
        public static final String TYPE_WILL_EXPIRE = "will"; //即将过期
        public static final String TYPE_EXPIRE_ARREAR = "arrear"; //欠费停机
        public static final String TYPE_EXPIRE_STOP = "stop"; //强制停机

        /**
         * DAYMIN is 3 days, the least time left at which an expiry reminder applies. AMOUNTMIN
         * (25) and AMOUNTDAYMIN (7) are the matching money and day limits.
         */
        public static final int DAYMIN = 3; //提示要过期的最少时长
        public static final int AMOUNTMIN = 25; //金额的机少时长
        public static final int AMOUNTDAYMIN = 7; //金额的机少时长,天
        /**
         * The negative sign marks values below zero, that is, money or days already in arrears.
         * The arrears limit is 50 in money and 3 in days.
         */
        public static final int ARREARAMOUNTMIN = -50; //欠费的最小金额
        public static final int ARREARDAYMIN = -3; //欠费时长,天

        /**
         * The early power-on limits are separate constants from the arrears limits.
         * ARREARAMOUNTEXTEND equals ARREARAMOUNTMIN (-50), but ARREARADYEXTEND is -2 where
         * ARREARDAYMIN is -3, and each can be changed without touching the other.
         */
        public static final int ARREARADYEXTEND = -2; //提前开机的欠费最小天数

        public static final int ARREARAMOUNTEXTEND = -50; //提前开机的欠费金额
    }

    /**
     * 设备动作
     */
    public static final class DeviceAction {
        /**
         * RETRUNFACTORY is the group's only action and takes the value 1.
         */
        public static final int RETRUNFACTORY = 1; //返厂
    }

    /**
     * 二维码类型
     */
    public static final class QrCodeType {
        /**
         * Lowercase names tag and json take 1 and 2, and 0 is unassigned.
         */
        public static final int tag = 1;
        public static final int json = 2;
    }

    /**
     * 品类分组
     */
    public static final class CatalogGroup {
        /**
         * NORMAL is 0, so a group that was never set counts as normal rather than RONA.
         */
        public static final int NORMAL = 0;
        public static final int RONA = 1;
    }

    public static final class ServiceAll {
        /**
         * The value is the literal Chinese word for "all". It is the same text that several
         * ConstantsAnnotation labels use for their ALL codes.
         */
        public static final String ALL = "全部";
    }

    /**
     * 是否全国
     */
    public static final class ISCountry {
        /**
         * NO is 0 and YES is 1. StatisticsRange.COUNTRY is 0 as well, so that group's nationwide
         * code equals this group's "not nationwide" code and the two sets cannot stand in for each
         * other.
         */
        public static final int NO = 0;
        public static final int YES = 1;
    }

    /**
     * 授权类型
     */
    public static final class WXAuthType {
        /**
         * WeChat takes 0 and Youzan takes 1, so an unset authorization type defaults to WeChat.
         */
        @ConstantsAnnotation(text = "微信")
        public static final int WEIXIN = 0;
        @ConstantsAnnotation(text = "有赞")
        public static final int YOUZAN = 1;
    }

    /**
     * 企业性质
     */
    public static final class NatureType {
        /**
         * Enterprise nature codes run 0 to 8 with no gaps, one per legal form of company.
         */
        @ConstantsAnnotation(text = "国有企业")
        public static final int STATE_OWNED = 0;
        @ConstantsAnnotation(text = "集体企业")
        public static final int COLLECTIVE = 1;
        @ConstantsAnnotation(text = "联营企业")
        public static final int ASSOCIATED = 2;
        @ConstantsAnnotation(text = "股份合作制企业")
        public static final int JOINT_STOCK_COOPERATIVE = 3;
        @ConstantsAnnotation(text = "私营企业")
        public static final int PRIVATE = 4;
        @ConstantsAnnotation(text = "个体户")
        public static final int SELF_EMPLOYED = 5;
        @ConstantsAnnotation(text = "合伙企业")
        public static final int PARTNERSHIP = 6;
        @ConstantsAnnotation(text = "有限责任公司")
        public static final int LIMITED_LIABILITY = 7;
        @ConstantsAnnotation(text = "股份有限公司")
        public static final int LIMITED_COMPANY = 8;
    }

    /**
     * 企业设备过滤
     */
    public static final class EnterpriseDevsFilter {
        /**
         * ALL is 0 and shows every device, while 1 to 3 narrow the list to offline,
         * maintenance-due or faulty devices.
         */
        @ConstantsAnnotation(text = "全部设备")
        public static final int ALL = 0;
        @ConstantsAnnotation(text = "离线设备")
        public static final int OFFLINE = 1;
        @ConstantsAnnotation(text = "待维护设备")
        public static final int MAINTAIN = 2;
        @ConstantsAnnotation(text = "故障设备")
        public static final int FAULT = 3;
    }

    /**
     * 文件类型
     */
    public enum FileType {
        /**
         * The enum names are lowercase, so Enum.valueOf and name() work with "image", "excel",
         * "word" and "txt" exactly. A capitalised string such as "Image" makes valueOf throw
         * IllegalArgumentException.
         */
        image,
        excel,
        word,
        txt
    }

    /**
     * 服务器分发类型
     */
    public static final class ServerDistributionType {
        /**
         * TCP commands are 0 and version upgrades are 1.
         */
        public static final int TCP_CMD = 0;
        public static final int UPGRADE_VERSION = 1;
    }

    /**
     * The class-level annotation here has createKey 0 and isCreateLocallizer true. ProductUnitType
     * and ProductCatalog use 2 and false instead.
     */
    @LocallizerAnnotation(createKey = 0,isCreateLocallizer = true)
    public static final class ExtStatusWaterFilter {

        /**
         * Each filter key's string equals its field name, for example rodKDF holds "rodKDF", and
         * the annotation supplies the filter's Chinese name.
         */
        @ConstantsAnnotation(text = "复合滤芯")
        public  static final String  rodCF  = "rodCF";

        @ConstantsAnnotation(text = "颗粒炭")
        public  static final String  rodC  = "rodC";

        @ConstantsAnnotation(text = "烧结炭")
        public  static final String  rodCC  = "rodCC";

        @ConstantsAnnotation(text = "KDF滤芯")
        public  static final String  rodKDF  = "rodKDF";

        @ConstantsAnnotation(text = "树脂滤芯")
        public  static final String  rodRESIN  = "rodRESIN";

        @ConstantsAnnotation(text = "PP棉")
        public  static final String  rodPPC  = "rodPPC";

        @ConstantsAnnotation(text = "RO膜")
        public  static final String  rodRO  = "rodRO";

        @ConstantsAnnotation(text = "纳滤膜")
        public  static final String  rodNA  = "rodNA";

        @ConstantsAnnotation(text = "超滤膜")
        public  static final String  rodUF  = "rodUF";

        @ConstantsAnnotation(text = "口感炭")
        public  static final String  rodT33  = "rodT33";
    }

    /**
     * These names do not all match the ExtStatusWaterFilter labels word for word. For example
     * name_cc reads 烧结活性炭 while rodCC is labelled 烧结炭, so the two texts cannot be compared as
     * equal strings.
     */
    public static final class WaterFilterCNName{

        public static final String name_cf = "复合滤芯";
        public static final String name_uf = "超滤膜";
        public static final String name_na = "纳滤膜";
        public static final String name_ro = "RO膜";
        public static final String name_t33= "口感炭";
        public static final String name_cc= "烧结活性炭";
        public static final String name_c= "颗粒活性炭";
        public static final String name_ppc= "PP棉";
        public static final String name_kdf = "KDF滤芯";
        public static final String name_resin = "树脂滤芯";

    }

    /**
     * Reset targets use 0 for all filters at once and 1 to 10 for a single filter each. For
     * example, resetting only the RO membrane uses ro = 4.
     */
    public static final class WaterReset {
        public static final int all = 0;  //全部
        public static final int ppc = 1;  //PP棉
        public static final int c = 2;  //颗粒炭
        public static final int cc = 3; //烧结炭
        public static final int ro = 4; //RO膜
        public static final int t33 = 5; //口感炭
        public static final int uf = 6; //超滤
        public static final int cf = 7; //复合滤芯
        public static final int resin = 8; //树脂
        public static final int kdf = 9; //KDF
        public static final int na = 10; //纳滤膜
    }

    public static final class WatMod{
        /**
         * Water-level modes run 0 to 2. 0 takes no action, 1 closes on low level and 2 raises an
         * alarm on high level.
         */
        public static final int no_action = 0; //无动作
        public static final int low_close = 1; //低水位关闭
        public static final int high_warn = 2; //高水位报警
    }

    public static final class DeviceFPGage {
        /**
         * FULL is 1 and EMPTY is 0, declared in that order. The declaration order is not numeric
         * order.
         */
        @ConstantsAnnotation(text = "满水")
        public static final int FULL = 1;
        @ConstantsAnnotation(text = "没水")
        public static final int EMPTY = 0;
    }

    public static final class DeviceFPStatus {
        /**
         * FREE is 0, so an unset flowerpot status reads as idle rather than watering.
         */
        @ConstantsAnnotation(text = "待机")
        public static final int FREE = 0;
        @ConstantsAnnotation(text = "浇水中")
        public static final int WATERING = 1;
    }


    /**
     * 设备状态
     */
    public static final class DeviceWPStatus {
        /**
         * Three codes, 3, 14 and 16, all carry the idle label. A check for the idle state must
         * therefore test all three values, and any label lookup gives the same text for each.
         */
        @ConstantsAnnotation(text = "待机")
        public static final int FREE = 3;
        @ConstantsAnnotation(text = "待机")
        public static final int FREE_2 = 14;
        @ConstantsAnnotation(text = "待机")
        public static final int FREE_3 = 16;
        /**
         * The remaining states use 0 to 7 and 9, with 8 unassigned. CLOSE is 0, so an unset status
         * reads as closed.
         */
        @ConstantsAnnotation(text = "工作中")
        public static final int WORKING = 1;
        @ConstantsAnnotation(text = "清洗中")
        public static final int WASH = 2;
        /**
         * The label of LEAK (5) is 缺水, which is not the label of DeviceWPGage.LEAK (3). The same
         * name stands for different codes in the two classes.
         */
        @ConstantsAnnotation(text = "缺水")
        public static final int LEAK = 5;
        @ConstantsAnnotation(text = "满水")
        public static final int FULL = 4;
        @ConstantsAnnotation(text = "再生中")
        public static final int REGENERATE = 7;
        @ConstantsAnnotation(text = "故障")
        public static final int STOP = 6;
        @ConstantsAnnotation(text = "关闭")
        public static final int CLOSE = 0;
        @ConstantsAnnotation(text = "锁机")
        public static final int LOCKED= 9;
    }

    /**
     * 设备水压状态
     */
    public static final class DeviceWPGage {
        /**
         * Pressure codes run 0 to 3, and NORMAL is 0, so an unset gauge reads as normal pressure.
         */
        @ConstantsAnnotation(text = "水压正常")
        public static final int NORMAL = 0;
        @ConstantsAnnotation(text = "水压低")
        public static final int LOW = 1;
        @ConstantsAnnotation(text = "水压高")
        public static final int HIGH = 2;
        @ConstantsAnnotation(text = "漏水")
        public static final int LEAK = 3;
    }

    /**
     * VOC数据状态
     */
    public static final class VOCDataLevel {

        /**
         * INITIAL (0) has "--" as its label. The first scale uses 1 to 6, and 7 to 10 are
         * unassigned.
         */
        @ConstantsAnnotation(text = "--")
        public static final int INITIAL = 0;

        @ConstantsAnnotation(text = "优秀")
        public static final int LEVEL_1 = 1;

        @ConstantsAnnotation(text = "良好")
        public static final int LEVEL_2 = 2;

        @ConstantsAnnotation(text = "轻度")
        public static final int LEVEL_3 = 3;

        @ConstantsAnnotation(text = "中度")
        public static final int LEVEL_4 = 4;

        @ConstantsAnnotation(text = "重度")
        public static final int LEVEL_5 = 5;

        @ConstantsAnnotation(text = "严重")
        public static final int LEVEL_6 = 6;

        /**
         * The second scale has twelve steps, and each LEVEL_12_n holds n plus 10, so LEVEL_12_5 is
         * 15. Their labels repeat the constant names instead of giving Chinese text.
         */
        @ConstantsAnnotation(text = "LEVEL_12_1")
        public static final int LEVEL_12_1 = 11;

        @ConstantsAnnotation(text = "LEVEL_12_2")
        public static final int LEVEL_12_2 = 12;

        @ConstantsAnnotation(text = "LEVEL_12_3")
        public static final int LEVEL_12_3 = 13;

        @ConstantsAnnotation(text = "LEVEL_12_4")
        public static final int LEVEL_12_4 = 14;

        @ConstantsAnnotation(text = "LEVEL_12_5")
        public static final int LEVEL_12_5 = 15;

        @ConstantsAnnotation(text = "LEVEL_12_6")
        public static final int LEVEL_12_6 = 16;

        @ConstantsAnnotation(text = "LEVEL_12_7")
        public static final int LEVEL_12_7 = 17;

        @ConstantsAnnotation(text = "LEVEL_12_8")
        public static final int LEVEL_12_8 = 18;

        @ConstantsAnnotation(text = "LEVEL_12_9")
        public static final int LEVEL_12_9 = 19;

        @ConstantsAnnotation(text = "LEVEL_12_10")
        public static final int LEVEL_12_10 = 20;

        @ConstantsAnnotation(text = "LEVEL_12_11")
        public static final int LEVEL_12_11 = 21;

        @ConstantsAnnotation(text = "LEVEL_12_12")
        public static final int LEVEL_12_12 = 22;
    }

    /**
     * 消息队列类型
     */
    public enum MsgQueueType {
        /**
         * The ordinals follow declaration order, from SHARE_CF as 0 to WARN as 5. Reordering these
         * entries would change any stored ordinal, and valueOf needs the exact uppercase name.
         */
        SHARE_CF,//通过Android可靠组播传播的数据
        DEV_MD,//通过Direct命令发送给设备的数据
        USR_RM,//通过Remote命令发送给Android用户的数据
        MSG,//操作消息
        ALERT,//严重消息
        WARN//警告消息
    }

    /**
     * 消息队列的消息状态定义
     */
    public static final class MsgQueueFlag {
        /**
         * Delivery states run 0 to 3, and alreadyReportMend jumps to 5, leaving 4 unassigned. The
         * lowercase name does not change the value.
         */
        public static final int NOT_SEND = 0; //消息未发送
        public static final int SENT = 1; //消息已发送未收到回执
        public static final int READED = 2;  //消息已发送并收到回执
        public static final int NOREAD = 3;   //消息回执超时
        public static final int alreadyReportMend = 5; //该条消息已经提交了报修信息了
    }


    //设备电源状态
    public static final class DevicePowStatus {
        /**
         * Power codes are not declared in numeric order: on is 1, off is 0, paused is 3 and low
         * battery is 2.
         */
        @ConstantsAnnotation(text = "打开")
        public static final int POWER_ON = 1;
        @ConstantsAnnotation(text = "关闭")
        public static final int POWER_OFF = 0;
        @ConstantsAnnotation(text = "暂停")
        public static final int POWER_PAUSE = 3;
        @ConstantsAnnotation(text = "电量低")
        public static final int POWER_LOW = 2;
    }

    //设备网络状态
    public static final class DeviceNwkStatus {
        /**
         * OFFLINE is 0, so a device whose network status was never set reads as offline.
         */
        @ConstantsAnnotation(text = "离线")
        public static final int OFFLINE = 0;
        @ConstantsAnnotation(text = "在线")
        public static final int ONLINE = 1;
        @ConstantsAnnotation(text = "局域网")
        public static final int LOCAL = 2;
    }

    //云服务类型
    public static final class ServiceType {
        /**
         * Cloud service codes start at 1 and run to 6, and 0 has no entry.
         */
        @ConstantsAnnotation(text = "示例云服务")
        public static final int IXTATRA = 1; // 自有云服务
        @ConstantsAnnotation(text = "海尔云服务")
        public static final int HAIER = 2; // 海尔云服务
        @ConstantsAnnotation(text = "博联云服务")
        public static final int BROADLINK = 3; // 博联云服务
        @ConstantsAnnotation(text = "智禾服务")
        public static final int ZHIHO = 4;  //智禾服务
        @ConstantsAnnotation(text = "示例云服务-微信AirKiss技术")
        public static final int AIRKISS = 5; // 自有云服务-微信AirKiss技术
        @ConstantsAnnotation(text = "汉斯希尔云服务")
        public static final int SYR = 6;  // 汉斯希尔云服务
    }

    /**
     * 目前支持的设备类型
     */
    public static final class DeviceType {
        /**
         * Device type codes are sparse: 0 to 10, then 20, then 30 to 37, 39 to 44, 103 and 104.
         * Absent values such as 38 or 100 have no constant or label.
         */
        @ConstantsAnnotation(text = "移动设备")
        public static final int MOBILE_DEVICE = 0;           // 移动设备
        @ConstantsAnnotation(text = "空气净化器")
        public static final int AIR_PURIFIER = 1;            // 空气净化器
        @ConstantsAnnotation(text = "空调")
        public static final int AIR_CONDITION = 2;           // 空调
        @ConstantsAnnotation(text = "摄像头")
        public static final int CAMERA = 3;                  // 摄像头
        @ConstantsAnnotation(text = "饮水机")
        public static final int WATER_DISPENSER = 4;         // 饮水机
        @ConstantsAnnotation(text = "热水器")
        public static final int WATER_HEATER = 5;            // 热水器
        @ConstantsAnnotation(text = "微波炉")
        public static final int MICROWAVE_OVEN = 6;          // 微波炉
        @ConstantsAnnotation(text = "消毒柜")
        public static final int DISINFECTION_CABINET = 7;    // 消毒柜
        @ConstantsAnnotation(text = "净水器")
        public static final int WATER_PURIFIER = 8;          // 净水器
        @ConstantsAnnotation(text = "净水伴侣")
        public static final int WATER_PURIFIER_MATE = 9;     // 净水伴侣
        @ConstantsAnnotation(text = "洗衣机")
        public static final int WASHING_MACHINE = 10;        // 洗衣机
        @ConstantsAnnotation(text = "吹风机")
        public static final int HAIR_DRYER = 20;             //吹风机
        @ConstantsAnnotation(text = "插座")
        public static final int SOCKET = 30;                 // 插座
        @ConstantsAnnotation(text = "灯")
        public static final int LAMP = 31;                   // 灯
        @ConstantsAnnotation(text = "开关")
        public static final int SWITCH = 32;
        @ConstantsAnnotation(text = "智能管家")
        public static final int MANAGER = 33;                 // 智能管家
        @ConstantsAnnotation(text = "窗帘")
        public static final int CURTAIN = 34;                 // 窗帘
        @ConstantsAnnotation(text = "电视")
        public static final int TV = 35;                     //电视
        @ConstantsAnnotation(text = "红外转发")
        public static final int IR_REDIRECT = 36;             //红外转发
        @ConstantsAnnotation(text = "烧水壶")
        public static final int KETTLE = 37;                  // 烧水壶
        @ConstantsAnnotation(text = "排插")
        public static final int POWERSTRIP = 39; // 排插
        @ConstantsAnnotation(text = "智能花盆")
        public static final int FLOWER_POT = 40; // 智能花盆
        @ConstantsAnnotation(text = "定位设备")
        public static final int POSITIONING = 41; // 定位设备
        @ConstantsAnnotation(text = "反冲洗器")
        public static final int BACK_WASH = 42; // 反冲洗器
        @ConstantsAnnotation(text = "防漏保护器")
        public static final int SAFE_T = 43; //防漏保护器
        @ConstantsAnnotation(text = "自动售卖机")
        public static final int AVM = 44; //自动售卖机
        @ConstantsAnnotation(text = "人体感应器")
        public static final int MOTION_MONITOR = 103; // 人体感应器
        @ConstantsAnnotation(text = "烟感应器")
        public static final int SMOKE_MONITOR  = 104; // 烟感应器
    }

    /**
     * 好友分组类型
     */
    public static final class FriendTagType {
        /**
         * Friend tag kinds are 1 for basic devices and 2 for camera monitoring.
         */
        public static final int BASIC = 1;     // 基础类型：智能设备
        public static final int MONITOR = 2;   // 监控类型：摄像头
    }

    /**
     * 设备锁定状态
     */
    public static final class LockStatus {
        /**
         * UNLOCK is 0, so an unset lock field reads as unlocked.
         */
        @ConstantsAnnotation(text = "非锁定")
        public static final int UNLOCK = 0;
        @ConstantsAnnotation(text = "锁定")
        public static final int LOCKED = 1;
    }

    /**
     * 设备网络类型
     */
    public static final class DeviceNwkType {
        /**
         * Network types use 0 to 7 and then 9 for non-intelligent devices. The value 8 is
         * unassigned.
         */
        @ConstantsAnnotation(text = "智能设备")
        public static final int INTELLIGENT = 0; // 智能设备
        @ConstantsAnnotation(text = "WIFI设备")
        public static final int WIFI = 1;        // WIFI设备
        @ConstantsAnnotation(text = "ZIGBEE设备")
        public static final int ZIGBEE = 2;      // ZIGBEE设备
        @ConstantsAnnotation(text = "蓝牙")
        public static final int BLUETOUTH = 3;     //蓝牙
        @ConstantsAnnotation(text = "红外设备")
        public static final int IR = 4;          // 红外设备
        @ConstantsAnnotation(text = "RF设备")
        public static final int RF433 = 5;          //RF 设备
        @ConstantsAnnotation(text = "有线网设备")
        public static final int ETHERNET = 6;          //有线网络 设备

        @ConstantsAnnotation(text = "GPRS设备")
        public static final int GPRS = 7;          //GPRS 设备

        @ConstantsAnnotation(text = "传统设备")
        public static final int NON_INTELLIGENT = 9; // 非智能设备
    }

    /**
     * 数据帧类型
     */
    public static final class DataFrameType {
        /**
         * JSON, JSON_2018 and BYTES take 0, 1 and 2. TEA_BY_DID and TEA_BY_TOKEN take 32 and 64,
         * and each of those sets a single bit lying above the bits that 0 to 2 use.
         */
        public static final int JSON = 0;     // JSON序列化数据帧
        public static final int JSON_2018 = 1;     // JSON序列化数据帧
        public static final int BYTES = 2;     // 字节数组数据帧
        public static final int TEA_BY_DID = 32;    // 设备ID密钥加密数据帧
        public static final int TEA_BY_TOKEN = 64;    // 用户口令加密数据帧
    }

    /**
     * 通用状态定义
     */
    public static final class GenericStatus {
        /**
         * ENABLED is declared first but holds 1, and DISABLED holds 0.
         */
        @ConstantsAnnotation(text = "启用")
        public static final int ENABLED = 1; // 启用
        @ConstantsAnnotation(text = "禁用")
        public static final int DISABLED = 0; // 禁用
    }

    /**
     * 企业类型
     */
    public static final class EnterpriseType {
        /**
         * Enterprise types run 0 to 2. The name method below maps each of them back to its
         * constant's identifier.
         */
        @ConstantsAnnotation(text = "厂商")
        public static final int MANUFACTURER = 0;
        @ConstantsAnnotation(text = "销售商")
        public static final int SELLER = 1;
        @ConstantsAnnotation(text = "服务商")
        public static final int SERVICE = 2;

        /**
         * A switch maps each known type code to the spelled-out constant name, for example name(1)
         * returns "SELLER". Any other value, such as 3 or -1, falls through every case and leaves
         * the result null, so callers must handle null.
         */
        public static String name(int type) {
            String name = null;
            switch (type) {
                case MANUFACTURER: name = "MANUFACTURER"; break;
                case SELLER      : name = "SELLER"      ; break;
                case SERVICE     : name = "SERVICE"     ; break;
            }
            return name;
        }
    }

    /**
     * 地域印象类型
     */
    public static final class GeoImpressType {
        /**
         * CITY is 0 and CUSTOM is 1 for geographic impressions.
         */
        public static final int CITY = 0;
        public static final int CUSTOM = 1;
    }

    /**
     * 位置类型
     */
    public static final class LocationType {
        /**
         * ALL_AREA is 0 and ALL_CITY is 1.
         */
        public static final int ALL_AREA = 0;
        public static final int ALL_CITY = 1;
    }




    /**
     * 活动或轮播类型
     */
    public static final class ActiviteType {
        /**
         * URL_REDIRECT (1) is labelled as a sticker advertisement, and ACCESSORIES is 2.
         */
        @ConstantsAnnotation(text = "普通活动")
        public static final int PAGE_VIEW = 0;        // 普通活动
        @ConstantsAnnotation(text = "贴纸广告")
        public static final int URL_REDIRECT = 1;     // 贴纸广告
        @ConstantsAnnotation(text = "配件服务")
        public static final int ACCESSORIES = 2;
    }

    /**
     * 企业设备统计类型
     */
    public static final class EnterpriseDeviceReportType {
        /**
         * Report types run 0 to 3. The first two select the report's scope, and SPENDDEV and
         * SPENDACC select the expiry handling that applies.
         */
        public static final int ENTERPRISE = 0;// 全部企业
        public static final int CITY = 1;      // 企业所在城市
        public static final int SPENDDEV = 2;  // 设备到期处理
        public static final int SPENDACC = 3;  // 尾款到期处理
    }

    /**
     * 设备的公开等级。
     */
    public static final class DeviceShareLevel {
        /**
         * PUBLIC is 9 rather than 1, and PRIVATE is 0, so any nonzero test would not match the
         * PUBLIC code exactly.
         */
        @ConstantsAnnotation(text = "公开")
        public static final int PUBLIC = 9;       // 设备公开
        @ConstantsAnnotation(text = "私人")
        public static final int PRIVATE = 0;       // 设备私有
    }

    /**
     * 功能类型
     */
    public static final class FuncType {
        /**
         * MENU is 0 and FUNCTION is 1.
         */
        @ConstantsAnnotation(text = "菜单项")
        public static final int MENU = 0;               // 菜单项
        @ConstantsAnnotation(text = "功能点")
        public static final int FUNCTION = 1;           // 功能点
    }

    /**
     * 角色类型
     * 角色分为系统角色与自定义角色
     */
    public static final class RoleType {
        /**
         * SYSTEM is 0 and CUSTOM is 1, so an unset role type reads as a system role.
         */
        @ConstantsAnnotation(text = "系统角色")
        public static final int SYSTEM = 0;
        @ConstantsAnnotation(text = "自定义角色")
        public static final int CUSTOM = 1;
    }

    /**
     * 情景模式类型
     */
    public static final class SceneType {
        /**
         * Scene types run 1 to 4 for the preset modes, and CUSTOM jumps to 9.
         */
        public static final int GO_HOME = 1;    // 回家模式
        public static final int WALK_OUT = 2;   // 离家模式
        public static final int SLEEP = 3;      // 睡眠模式

        public static final int WAKE_UP = 4;    // 起床模式
        public static final int CUSTOM = 9;    // 自定义模式
    }

    /**
     * 区域分类
     */
    public static final class BelaZoneType {
        /**
         * Zone kinds run 1 to 4, and 0 is not used.
         */
        public static final int PARLOUR = 1;      // 客厅
        public static final int BEDROOM = 2;      // 卧室
        public static final int DININGROOM = 3;   // 餐厅
        public static final int STUDYROOM = 4;    // 书房
    }

    /**
     * 知识库过滤器
     */
    public static final class KnowledgeBaseFilter {
        /**
         * Knowledge base filters run 1 to 3.
         */
        public static final int KNOWLEDGE_BASE = 1;      // 知识库
        public static final int MY_ENTERPRISE = 2;       // 我的公司
        public static final int ALL_PENDING_AUDIT = 3;   // 全网待审核词条
    }

    /*
     * 设备日志类型
     */
    public static final class  DeviceLogType {

        /**
         * Device log types run 0 to 15 with no gaps. CUSTOM, which is a free-form note, is 0.
         */
        @ConstantsAnnotation(text = "备注")
        public static final int CUSTOM = 0;
        @ConstantsAnnotation(text = "配置安装")
        public static final int SETUP = 1;
        @ConstantsAnnotation(text = "变更资料")
        public static final int UPDATE_PROFILE = 2;
        @ConstantsAnnotation(text = "重置滤芯")
        public static final int RESET_FILTER = 3;
        @ConstantsAnnotation(text = "错误报警")
        public static final int WARNING = 4;
        @ConstantsAnnotation(text = "重置返厂")
        public static final int RESET = 5;
        @ConstantsAnnotation(text = "删除设备")
        public static final int DELETE = 6;
        @ConstantsAnnotation(text = "服务预约")
        public static final int REPORT = 7;
        @ConstantsAnnotation(text = "服务回馈")
        public static final int FEEDBACK = 8;
        @ConstantsAnnotation(text = "手动停机")
        public static final int STOP = 9;
        @ConstantsAnnotation(text = "自动停机")
        public static final int AUTOSTOP = 10;
        @ConstantsAnnotation(text = "强制结束")
        public static final int FORCE_END = 11;
        @ConstantsAnnotation(text = "异常信息")
        public static final int EXCEP = 12;
        @ConstantsAnnotation(text = "充值")
        public static final int RECHARGE = 13;
        @ConstantsAnnotation(text = "退款")
        public static final int REFUND = 14;

        @ConstantsAnnotation(text = "提醒")
        public static final int ALERT = 15;
    }

    /**
     * Processing states run 0 to 3, and NO_PROCESSING is 0, so a new log entry with a defaulted
     * status reads as unprocessed.
     */
    public static final class DeviceLogStatus {
        @ConstantsAnnotation(text = "未处理")
        public static final int NO_PROCESSING = 0;
        @ConstantsAnnotation(text = "处理中")
        public static final int IN_PROCESSING = 1;
        @ConstantsAnnotation(text = "已处理")
        public static final int PROCESSED = 2;
        @ConstantsAnnotation(text = "处理失败")
        public static final int DECLINE = 3;
    }

    /**
     * 设备通知类型
     */
    public static final class DeviceNotifyType {
        /**
         * Notification kinds run 1 to 3, and 0 is unassigned.
         */
        @ConstantsAnnotation(text = "滤芯过期")
        public static final int FILTER_EXPIRES = 1;
        @ConstantsAnnotation(text = "低用水量报警")
        public static final int BILLING_BY_USING_LOW = 2;
        @ConstantsAnnotation(text = "长时间未使用")
        public static final int LONG_TIME_NO_USED = 3;
    }

    /**
     * 产品类型
     */
    public static final class QianYeProductType {
        /**
         * A single product is 1 and a package is 2.
         */
        public static final int QY_PRODUCT = 1;      // 单个产品
        public static final int QY_PACKAGE = 2;      // 产品套餐
    }

    /**
     * 押金类型
     */
    public static final class ProductDepositType {
        /**
         * These deposit kinds are 0 and 1. ProductType.DEPOSIT is 9, a separate code from another
         * group.
         */
        @ConstantsAnnotation(text = "用户押金")
        public static final int DEPOSIT_ACCOUNT = 0;      // 用户押金
        @ConstantsAnnotation(text = "设备押金")
        public static final int DEPOSIT_DEVICE = 1;      // 设备押金
    }

    /**
     * 产品类型
     */
    public static class ProductType {
        /**
         * Product types run 0 to 9 with no gaps, and the three predicates below test against them.
         */
        @ConstantsAnnotation(text = "主套餐")
        public final static int WP_TIME_CARD = 0;//时长套餐
        @ConstantsAnnotation(text = "附加流量包")
        public final static int WP_FLOW_CARD = 1;//流量套餐
        @ConstantsAnnotation(text = "不限流量套餐")
        public final static int WP_FLOW_UNLIMIT_CARD = 2;//不限流量套餐
        @ConstantsAnnotation(text = "不限时长套餐")
        public final static int WP_TIME_UNLIMIT_CARD = 3;//不限时长套餐
        @ConstantsAnnotation(text = "租赁机充值卡")
        public final static int WP_CASH_CARD = 4;//租赁机充值卡
        @ConstantsAnnotation(text = "帐户充值卡")
        public final static int ACC_CASH_CARD = 5;//帐户充值卡
        @ConstantsAnnotation(text = "新购开单")
        public final static int WP_MAIN_CARD = 6;//新购开单
        @ConstantsAnnotation(text = "附加服务")
        public final static int WP_SERVICE_CARD = 7;//附加服务
        @ConstantsAnnotation(text = "实时消费")
        public final static int KIND = 8;//实时消费
        @ConstantsAnnotation(text = "押金")
        public final static int DEPOSIT = 9;//押金

       //判断是否是主套餐
        public static boolean isPrimary(Integer type) {
            // The null test comes before equals, so a null type returns false instead of throwing.
            // Only the value 0 gives true.
            return type != null && type.equals(WP_TIME_CARD);
        }
        //判断产品类型是否是公共套餐
        public static boolean isUsedByLEASE_BY_USING(Integer type) {
            // True for 0, 1, 2, 3 and 9 and false for null and for 4 to 8. For example, 9
            // (DEPOSIT) gives true while 4 (WP_CASH_CARD) gives false. Each equals call boxes its
            // int argument, so values are compared rather than references.
            return type != null && (type.equals(WP_TIME_CARD) || type.equals(WP_FLOW_CARD) || type.equals(WP_FLOW_UNLIMIT_CARD) || type.equals(WP_TIME_UNLIMIT_CARD)||type.equals(DEPOSIT));
        }
        //判断是否是租赁机充值卡
        public static boolean isUsedByBiLLING_BY_CASH(Integer type) {
            // True only for a non-null type equal to 4. Null and every other code give false.
            return type != null && type.equals(WP_CASH_CARD);
        }
    }

    /**
     * 产品单位
     */
    @LocallizerAnnotation(createKey = 2,isCreateLocallizer = false)
    public static class ProductUnitType {
        /**
         * Each unit's String value is the same Chinese text as its label. Values compared against
         * these constants must match that exact character.
         */
        @ConstantsAnnotation(text = "杯")
        public final static String  UNIT_CUP = "杯";
        @ConstantsAnnotation(text = "元")
        public final static String  UNIT_YUAN = "元";
        @ConstantsAnnotation(text = "只")
        public final static String  UNIT_A_ZHI = "只";
        @ConstantsAnnotation(text = "根")
        public final static String  UNIT_A_GEN = "根";
        @ConstantsAnnotation(text = "天")
        public final static String  UNIT_DAY = "天";
        @ConstantsAnnotation(text = "升")
        public final static String  UNIT_L = "升";
        @ConstantsAnnotation(text = "个")
        public final static String  UNIT_ONE = "个";
        @ConstantsAnnotation(text = "双")
        public final static String  UNIT_PAIR = "双";
        @ConstantsAnnotation(text = "块")
        public final static String  UNIT_BLOCK = "块";
        @ConstantsAnnotation(text = "件")
        public final static String  UNIT_PIECES = "件";
        @ConstantsAnnotation(text = "包")
        public final static String  UNIT_PACKAGE = "包";
        @ConstantsAnnotation(text = "盒")
        public final static String  UNIT_BOX = "盒";
        @ConstantsAnnotation(text = "瓶")
        public final static String  UNIT_BOTTLE = "瓶";
        @ConstantsAnnotation(text = "罐")
        public final static String  UNIT_CAN = "罐";
        @ConstantsAnnotation(text = "次")
        public final static String UNIT_ONCE = "次";
    }

    /**
     * 商品品类
     */
    @LocallizerAnnotation(createKey = 2,isCreateLocallizer = false)
    public static class ProductCatalog {
        /**
         * Each catalog constant's value repeats its label, so the CATALOG_n number only orders the
         * fields and is not itself stored in the value.
         */
        @ConstantsAnnotation(text = "饮料")
        public final static String  CATALOG_1 = "饮料";
        @ConstantsAnnotation(text = "酒")
        public final static String  CATALOG_2 = "酒";
        @ConstantsAnnotation(text = "烟")
        public final static String  CATALOG_3 = "烟";
        @ConstantsAnnotation(text = "槟榔")
        public final static String  CATALOG_4 = "槟榔";
        @ConstantsAnnotation(text = "饼干")
        public final static String  CATALOG_5 = "饼干";
        @ConstantsAnnotation(text = "糕点")
        public final static String  CATALOG_6 = "糕点";
        @ConstantsAnnotation(text = "凉果")
        public final static String  CATALOG_7 = "凉果";
        @ConstantsAnnotation(text = "膨化食品")
        public final static String  CATALOG_8 = "膨化食品";
        @ConstantsAnnotation(text = "风味小吃")
        public final static String  CATALOG_9 = "风味小吃";
        @ConstantsAnnotation(text = "糖果类")
        public final static String  CATALOG_10 = "糖果类";
    }

    /**
     * 营销统计类型
     */
    public static class StatisticsRange {
        /**
         * COUNTRY is 0 and CITY is 1. Their sense runs opposite to ISCountry, where 0 means not
         * nationwide.
         */
        public static int COUNTRY = 0; //全国
        public static int CITY = 1; // 城市
    }
    /**
     * 扫码流程ID
     */
    public static class QRFlowType {
        /**
         * Scan flow IDs run 0 to 6 in order, and DEFAULT_WORKFLOW is 0. A flow value that was
         * never set therefore selects the default flow.
         */
        @ConstantsAnnotation(text="默认流程")
        public final static int DEFAULT_WORKFLOW          = 0;
        @ConstantsAnnotation(text="普通净水伴侣")
        public final static int SETUP_WPM                 = 1;
        @ConstantsAnnotation(text="普通智能机")
        public final static int SETUP_WP_BASIC            = 2;
        @ConstantsAnnotation(text="个人租赁机")
        public final static int SETUP_WP_PRIVATE_LEASE    = 3;
        @ConstantsAnnotation(text="公共租赁机")
        public final static int SETUP_WP_SHARE_LEASE      = 4;
        @ConstantsAnnotation(text="充值卡")
        public final static int PRODUCT_CARD              = 5;
        @ConstantsAnnotation(text="一卡通")
        public final static int RF_CARD                   = 6;
    }
}
