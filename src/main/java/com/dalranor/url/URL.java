/*
 * Every endpoint address is a static constant, and most are formed by appending a path to HOST. As
 * compile-time constants, they are inlined into the classes that use them, so a new HOST takes
 * effect only after those classes are recompiled. Most paths end in a slash, but
 * UserModifyPwdBymoblie, NewUserRegisterSmsSend, NewUserRegistByPhone, UserRetrievepPwd and
 * UserSubmitPwdCod do not, which matters to callers that append parameters. The last two write out
 * the full address instead of using HOST, so they do not follow a change to it. Path case also
 * varies, as with product/ and Product/.
 */
package com.dalranor.url;

/**
 * URL集合
 */

public class URL {
    //地址
    public static final String HOST="https://api.shop.example/api/";
    //分类或面包的接口
    public static final String CLASSIFY_TITLE_LIST=HOST+"product/ClassTitlelist/";
    //图片的host
    public static final String HOST_IMAGE="http://www.shop.example/";
    //底层布局的接口
    public static final String CLASSIFY_FLOOR=HOST+"product/ClassTitle/";
    //发送验证码
    public static final String MobileSendMSG=HOST+"user/MobileSendMSG/";
    //验证验证码
    public static final String unifyverification=HOST+"user/unifyverification/";
    //第三方登录
    public static final String OtherChannelUserLogin=HOST+"user/OtherChannelUserLogin/";
    //获取用户信息
    public static final String SelectUserInfo=HOST+"user/SelectUserInfo/";
    //修改用户信息
    public static final String updateUserInfo=HOST+"user/UpdateUserInfo/";
    //用户密码重置的接口
    public static final String UserModifyPwdBymoblie=HOST+"user/UserModifyPwdBymoblie";
    //收藏的接口
    public static final String AddMailFavorite=HOST+"user/AddMailFavorite/";
    //查询收藏
    public static final String SelectFavorite=HOST+"user/SelectFavorite/";
    //取消收藏
    public static final String CancleFavorite=HOST+"user/CancleFavorite/";
    //查询购物车
    public static final String SelectCart=HOST+"Product/SelectCart/";
    //修改购物车商品的数量
    public static final String UpdateCart=HOST+"Product/UpdateCart/";
    //添加购物车
    public static final String AddCart=HOST+"Product/AddCart/";
    //计算订单运费的接口
    public static final String ShippingFee=HOST+"order/ShippingFee/";
    //获取用户的收货地址
    public static final String SelectAddress=HOST+"user/SelectAddress/";
    //添加用户收货地址
    public static final String AddAddress=HOST+"user/AddAddress/";
    //修改用户收货地址
    public static final String UpdateAddress=HOST+"user/UpdateAddress/";
    //删除用户收货地址
    public static final String DelAddress=HOST+"user/DelAddress/";
    //获取用户订单列表
    public static final String SelectUserOrderList=HOST+"Order/SelectUserOrderList/";
    //获取用户订单详情
    public static final String SelectUserOrderDetail=HOST+"Order/SelectUserOrderDetail/";
    //用户确认订单
    public static final String ConfirmOrder=HOST+"Order/ConfirmOrder/";
    //添加多个商品到购物车
    public static final String AddCartForMany=HOST+"Product/AddCart2/";
    //删除购物车的商品
    public static final String CancleCart=HOST+"Product/CancelCart/";
    //取消订单
    public static final String CancelOrder=HOST+"Order/CancelOrder/";
    //获取订单状态和物流信息
    public static final String OrderTrackingStatus=HOST+"order/OrderTrackingStatus/";
    //余额付款
    public static final String PayForTheOrderByBalance=HOST+"order/PayForTheOrderByBalance/";
    //获取用户绑定信息
    public static final String SelectBangdingInfoURL=HOST+"user/SelectBangdingInfo/";
    //根据订单状态筛选订单
    public static final String UserOrderStatusScreen=HOST+"Order/UserOrderStatusScreen/";
    //根据手机号发送更改手机验证码
    public static final String GetModofyMemberCodeByPone=HOST+"user/GetModofyMemberCodeByPone/";
    //更换手机
    public static final String GetModifyMemberPhone=HOST+"user/GetModifyMemberPhone/";
    //查询用户的账户余额
    public static final String GetMemberBalanceInfo=HOST+"order/GetMemberBalanceInfo/";
    //根据手机，发送支付验证码
    public static final String GetpayCodeByMoblie=HOST+"order/GetpayCodeByMoblie/";
    //余额支付
    public static final String GetpayOrderByBalance=HOST+"order/GetpayOrderByBalance/";
    //登录的接口
    public static final String UserLogin=HOST+"user/UserLogin/";
    //修改手机号
    public static final String UpdateMobile=HOST+"user/UpdateMobile/";
    //修改密码接口
    public static final String UpdatePassword=HOST+"user/UpdatePassword/";
    //注册发送验证码的接口
    public static final String NewUserRegisterSmsSend=HOST+"User/NewUserRegisterSmsSend";
    //注册接口
    public static final String NewUserRegistByPhone=HOST+"User/NewUserRegistByPhone";
    /**
     * Like most entries it ends with a slash; it sits under the lowercase order/ path, while the
     * neighbouring Order/ entries are capitalised.
     */
    public static final String SelectLinkCode=HOST+"order/SelectLinkCode/";
    //分类或品牌的商品
    public static final String SORTGOODS= HOST+"product/BreadOrClassSortGoods/";
    //搜索商品
    public static final String GetProductSearchResult=HOST+"Product/GetProductSearchResult/";
    /**
     * Shares the Ask/ prefix with the topic, problem and comment endpoints, and ends with a slash.
     */
    public static final String SomeCoolRecords=HOST+"Ask/SomeCoolRecords/";
    // 获取热门搜索关键字
    public static final String GetProductHotKeywords=HOST+"Product/GetProductHotKeywords/";
    //商品的详情
    public static final String GOOD_DETAIL=HOST+"Product/SelectProductDetail/";
    //商品详情的图片
    public static final String GOOD_DETAIL_IMAGE=HOST+"product/SelectProductDetailImg/";
    //获取话题列表
    public static final String GetlistTopic=HOST+"Ask/GetlistTopic/";
    //版本管理
    public static final String VersionManager=HOST+"Service/VersionManager/";
    //预约信息
    public static final String ReservationInformation=HOST+"Service/ReservationInformation/";
    //根据日历获取信息
    public static final String GetInformationByCaledar=HOST+"Service/GetInformationByCaledar/";
    //根据话题获取问题
    public static final String GetProblemByTopic=HOST+"Ask/GetProblemByTopic/";
    //提交用户问题
    public static final String SubmitUserProblem=HOST+"Ask/SubmitUserProblem/";
    //提交申请
    public static final String ApplicationForm=HOST+"service/ApplicationForm/";
    //查询用户申请信息
    public static final String GetInfoByUserAplyBusMsage=HOST+"Service/GetInfoByUserAplyBusMsage/";
    //预约时回复内容
    public static final String ResBusApppontmentSMSCode=HOST+ "Service/ResBusApppontmentSMSCode/";
    //微信的支付接口
    public static final String submitWeChatOrder=HOST+ "WeChatPay/submitWeChatOrder/";
    /**
     * Sits under Service/ like the reservation endpoints around it and is built from HOST, so its
     * final string depends on that constant.
     */
    public static final String GetUserResetionSubmitInfo=HOST+ "Service/GetUserResetionSubmitInfo/";
    //获取预约验证码
    public static final String GetBusAppointmentSMSCode=HOST+ "Service/GetBusAppointmentSMSCode/";
    //根据问题获取评论
    public static final String GetCommentByProblem=HOST+ "Ask/GetCommentByProblem/";
    //提交问题评论
    public static final String SubmitCommenByPronle=HOST+ "Ask/SubmitCommenByPronle/";
    // 查询购物车数量
    public static final String getUserCartsNum=HOST+ "Product/getUserCartsNum/";
    // 根据拼音获取城市信息
    public static final String getCityInfoBySpell=HOST+ "Product/getCityInfoBySpell/";
    //获取启动页图
    public static final String startUpInfo=HOST+ "product/startUpInfo/";
    //在线客服链接
    public static final String baiduChat="http://m.shop.example/home/OnlineServiceios";
    // 线下馆
    public static final String offlineHallios="http://m.shop.example/home/offlineHallios";
    // 房子装修
    public static final String housedecorationios="http://m.shop.example/home/conStruction";
    // 城市首页
    public static final String HOMEPAGE=HOST+"Product/getCityHomePage/";
    // 特权分类
    public static final String PRIVILEGE_CLASSIFY=HOST+"product/getSuperShopeClass/";
    //模式二导航
    public static final String SUPER_SHOP_TWO_CLASS=HOST+"product/getSuperShopeTwoClass/";
    //各模式商品信息
    public static final String SUPER_SHOP_ONE_CLASS=HOST+"product/getSuperShopeMoreView/";
    // 找回密码
    public static final String UserRetrievepPwd="https://api.shop.example/api/user/UserRetrievepPwd";
    // 提交找回密码的验证码
    public static final String UserSubmitPwdCod="https://api.shop.example/api/user/UserSubmitPwdCod";
}
