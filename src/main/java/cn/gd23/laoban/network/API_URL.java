/*
 * Builds every server endpoint the client calls as public static strings, each made by appending a
 * path to one of two base hosts. The bases are read from the JVM system properties HostIp1 and
 * HostIp2 when the class loads, with a fallback used when a property is unset. Because each URL is
 * concatenated at class load, assigning a new value to HostIp1 or HostIp2 later leaves the already
 * built URLs unchanged. Most .do endpoints hang off HostIp1 and several static /app pages and JSON
 * files off HostIp2, while one news URL is absolute and uses neither.
 */
package cn.gd23.laoban.network;

public class API_URL {

    /**
     * Static fields initialize in textual order, so both hosts must stay declared above any field
     * that concatenates them; moved below, the URLs would be built from null and start with
     * "null".
     */
    public static String HostIp1 = System.getProperty("HostIp1", "https://server.example");
    public static String HostIp2 = System.getProperty("HostIp2", "https://server.example");
    /**
     * Endpoints grouped by server module: users, shouzhi, contactsUsers, shouzhiName, tongji,
     * kuCun and translate, each path ending in .do.
     */
    public static String uploadimg = HostIp1+"/users/uploadimg.do";           //上传图片
    public static String changeMobile = HostIp1+"/users/changeMobile.do";
    public static String upUserInfo =     HostIp1+"/users/upUserInfo.do";     //上传做更新用户信息
    public static String getUserInfo =    HostIp1+"/users/getUserInfo.do";    //获取用户信息
    public static String userlogin =      HostIp1+"/users/login.do";          //用户登录
    public static String userregister =   HostIp1+"/users/register.do";       //用户注册
    public static String sendSMS =        HostIp1+"/users/sendSMS.do";        //短信验证并且发送到手机

    public static String passworChange =  HostIp1+"/users/passworChange.do";  //修改密码
    public static String deleteAccountUser =  HostIp1+"/users/deleteAccount.do";  //注销用户


    /**
     * Static pages and JSON under /app served from the second host.
     */
    public static String AppPrivacy =     HostIp2+"/app/appPrivacy.html";
    public static String AppPrivacyxiey =     HostIp2+"/app/yinsi.html";
    public static String yuzhong =     HostIp2+"/app/yuzhong.json";      //预种列表
    public static String getVersion =     HostIp2+"/app/app.json";      //判断版本号是否更新
    public static String getpayTypeList =     HostIp2+"/app/payTypeList.json";      //支付方式列表

    //收支记录
    public static String addShouzhi = HostIp1+"/shouzhi/addShouzhi.do";     //新增收支
    public static String uPShouzhi = HostIp1+"/shouzhi/uPShouzhi.do";       //修改收支
    public static String upSZstate = HostIp1+"/shouzhi/upSZstate.do";       //修改收支状态
    public static String getShouzhiList = HostIp1+"/shouzhi/getShouzhiList.do";     //查找收支

    public static String getContactsUserslist = HostIp1+"/contactsUsers/getlist.do";
    public static String getUserByNameLike = HostIp1+"/contactsUsers/getUserByNameLike.do";
    public static String upcontactsUsers = HostIp1+"/contactsUsers/upUser.do";

    public static String adcontactsUsers = HostIp1+"/contactsUsers/addUser.do";     //新增往来单位
    public static String deleteContacts = HostIp1+"/contactsUsers/deleteAccount.do";     //删除往来户
    public static String getSheZhangTongji= HostIp1+"/contactsUsers/getSheZhangTongji.do";        //获取用户欠款金额

    public static String getshouzhiNameList= HostIp1+"/shouzhiName/getlist.do";          //获取收支名录
    public static String getshouzhiNameLike= HostIp1+"/shouzhiName/getshouzhiNameLike.do";  //模糊搜索收支名录关键词
    public static String deleteshouzhiName= HostIp1+"/shouzhiName/deleteshouzhiName.do";  //删除商品信息/（货物，物品）
    public static String addshouzhiName = HostIp1+"/shouzhiName/addshouzhiName.do";       //新增采购类型 物品名销售商品采购货物
    public static String getGoodNameTongji= HostIp1+"/shouzhiName/getGoodNameTongji.do";      //统计某种商品的总挣

    public static String getTop= HostIp1+"/tongji/getTop.do";      //等级排行榜
    public static String getMouRenDaiHuan= HostIp1+"/tongji/getMouRenDaiHuan.do"; //某人待还统计

    public static String getkuCunlist = HostIp1+"/kuCun/getlist.do";             //商品库存信息
    public static String upKucun = HostIp1+"/kuCun/upKucun.do";                 //修改库存信息

    public static String toTranslate = HostIp1+"/translate/toTranslate.do";     //请求翻译接口


    //获取新闻列表，请求新闻数据接口返回json数据。
    public static String getNewsList = "http://c.m.163.com/nc/article/headline/T1348647853363/0-40.html";

    /**
     * These /pg and /app resources are built on HostIp1, unlike the /app entries above that use
     * HostIp2, so changing one host property moves only its own group.
     */
    public static String H5PayURLYouji= HostIp1+"/pg/youji/youji";      //游记
    public static String AppChangjianwenti= HostIp1+"/app/changjianwenti.html";      //常见问题

    public static String WXaddress= HostIp1+"/app/address.json";      //动态获取的地址
    public static String alipayhangye= HostIp1+"/app/alipayhangye.json";      //获取支付宝 行业表

    public static String getVideolist= HostIp1+"/app/videolist.json";      //短视频播放地址

}
