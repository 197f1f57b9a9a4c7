/*
 * Holds every server endpoint as a static string made by appending a fixed path to HOST, plus two
 * text fields filled at run time. The endpoint strings are built once, when the class is
 * initialized, so changing HOST afterwards does not change them. The system property must
 * therefore be set before this class is first used. All but two paths sit under /api; the token
 * and speech calls use /speech.
 */
package mellelio.lxf.com.Url;

/**
 * The server's URLs, all built from one setting: the base URL in the system property
 * {@code mellelio.server}.
 */
public class AllUrl {
    /**
     * Without the property, the default in the second argument is used. The value is concatenated
     * as-is, so it needs the scheme and no trailing slash, or every path gets a doubled slash.
     */
    public static String HOST = System.getProperty("mellelio.server", "http://127.0.0.1:8080");

    /**
     * Each field is the base plus a path of the same name; a renamed server route needs only its
     * path string changed here.
     */
    public static String mobilePhonelogin = HOST + "/api/mobilePhonelogin";
    public static String qqLogin = HOST + "/api/qqLogin";
    public static String sendSMS = HOST + "/api/sendSMS";
    public static String SMSVerificationCode = HOST + "/api/SMSVerificationCode";
    public static String register = HOST + "/api/register";
    public static String updatePassword = HOST + "/api/updatePassword";
    public static String userDeblocking = HOST + "/api/userDeblocking";
    public static String cancel = HOST + "/api/cancel";
    public static String updateUserInfo = HOST + "/api/updateUserInfo";
    public static String updateHeadPortrait = HOST + "/api/updateHeadPortrait";

    /**
     * Blank lines group the fields; the groups have no effect on how any URL is built.
     */
    public static String getMemberPriceInfo = HOST + "/api/getMemberPriceInfo";
    public static String queryUserToMeber = HOST + "/api/queryUserToMeber";
    public static String payUnifiedOrder = HOST + "/api/payUnifiedOrder";
    public static String alibabaPay = HOST + "/api/alibabaPay";
    public static String getuserphotonum = HOST + "/api/getuserphotonum";

    public static String getByParentSubjectId = HOST + "/api/getByParentSubjectId";
    public static String searchSubject = HOST + "/api/searchSubject";
    public static String getByCurriculumInfoPos = HOST + "/api/getByCurriculumInfoPos";
    public static String getSectionInfos = HOST + "/api/getSectionInfos";
    public static String getSectionInfosByParentSectionId = HOST + "/api/getSectionInfosByParentSectionId";
    public static String findFreeTopicAll = HOST + "/api/findFreeTopicAll";
    public static String findTopicInfoBySectionId = HOST + "/api/findTopicInfoBySectionId";
    public static String getByTopicIds = HOST + "/api/getByTopicIds";
    public static String getByTopicId = HOST + "/api/getByTopicId";
    public static String saveTopicStatus = HOST + "/api/saveTopicStatus";
    public static String saveTopicEnshrine = HOST + "/api/saveTopicEnshrine";
    public static String pageTopicErr = HOST + "/api/pageTopicErr";
    public static String pageTopicEn = HOST + "/api/pageTopicEn";
    public static String batchDeleteTopicError = HOST + "/api/batchDeleteTopicError";
    public static String batchDeleteTopicEnshrine = HOST + "/api/batchDeleteTopicEnshrine";
    public static String pageTestPaperList = HOST + "/api/pageTestPaperList";
    public static String findLikeByTopicContent = HOST + "/api/findLikeByTopicContent";
    public static String newGetByTopicIdv2 = HOST + "/api/newGetByTopicIdv2";
    public static String update = HOST + "/api/update";

    /**
     * TokenHolder appends its grant-type and client query parameters to baiduToken when it fetches
     * a token.
     */
    public static String baiduToken = HOST + "/speech/token";
    public static String baiduSpeech = HOST + "/speech/server_api";

    /** The registration agreement HTML, kept when XieyiAvtivity loads it. */
    public static String zhucexy = "";
    /** The privacy text SettingActivity shows. */
    public static String yinsi = "";
}
