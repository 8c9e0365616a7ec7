/*
 * Collects the server endpoint strings the client calls, plus a few numeric response codes. Each
 * endpoint is a fixed path appended to a base that is read from the system property api.url, with
 * a built-in default when the property is unset. Top-level fields are computed in declaration
 * order when NetConstant is first initialized, so the property must be set before any code touches
 * this class. Nested classes group endpoints by feature, and each one computes its strings when
 * that nested class is first accessed. Most fields are public, static and non-final, so any code
 * can reassign them.
 */
package constant;

/**
 * 网络请求URL
 */
public class NetConstant {
    /**
     * 响应成功代码 200
     */
    public static int CODE_SUCCESS = 200;
    /**
     * 返回数据为null
     */
    public static int CODE_EMPTY = 204;
    /**
     * 系统异常
     */
    public static int CODE_SYSTEM_ERROR = 500;
    /**
     * 参数异常
     */
    public static int CODE_PARAM_ERROR = 406;
    /**
     * 请求失败
     */
    public static int CODE_REQUEST_FAIL = 400;

    //现在
    public static String URL = System.getProperty("api.url", "https://api.example");

    //用户账户服务器
    public static String ACCOUNT_URL = System.getProperty("api.url", "https://api.example");

    //版本更新
    public static String URL_UPDATE = URL + "/version/isUpgrade";

    //获取服务器列表
    public static String URL_GET_SERVER = URL + "/getHostServer/";

    //登录
    public static String URL_LOGIN = URL + "/login";

    /**
     * LOGINFORVERIFCODE and LOGINFORPASSWORD below hold the distinct values 1 and 2. Because they
     * are final and initialized with literals, they are compile-time constants: javac inlines them
     * into callers, and they can serve as switch case labels. The non-final CODE_ fields above can
     * do neither.
     */
    public static final int LOGINFORVERIFCODE = 1;
    /**
     * Changing this value only reaches callers once they are recompiled, because its value is
     * copied into them at compile time.
     */
    public static final int LOGINFORPASSWORD = 2;
    //    发送手机短信验证码
    public static String URL_GET_VERIF = URL + "/phoneMessage/getCode";

    //扫描二维码
    public static String URL_SCAN_QRCODE = URL + "/qrCode/explainQrcode";

    /**
     * Shares the /qrCode prefix with URL_SCAN_QRCODE above but ends in scanQrcode rather than
     * explainQrcode. With api.url set to X, this field resolves to X + "/qrCode/scanQrcode".
     */
    public static String URL_SAVE_SCAN = URL + "/qrCode/scanQrcode";

    //更改登录密码(忘记密码)
    public static String URL_CG_PSW = URL + "/account/modifyUserPassword";

    //获取个人信息
    public static String URL_GET_USERINF = URL + "/user/getUserInfo";
    //获取员工信息
    public static String URL_GET_ACCOUNTINF = URL + "/user/getAccountInfo";
    //修改个人信息
    public static String URL_EDIT_USERINF = URL + "/user/update";
    //获取国籍
    public static String URL_GET_NATIONINF = URL + "/baseData/getNation";

    //获取员工公司
    public static String URL_GET_USER_C = URL + "/user/getCompany";
    //获取员工公司信息
    public static String URL_GET_USER_COMPANYINFO = URL + "/propertyCompany/getPropertyCompanyInfo";
    //修改员工公司
    public static String URL_EDIT_USER_C = URL + "/user/updateCompany";

    //获取用户信息
    public static String URL_GET_USER_BY_ID = URL + "/user/getUserByUserId";
    //修改密码
    public static String URL_FIND_PSW = URL + "/account/updatePassword";
    //    上传图片
    public static String URL_MULTIPLE_UPLOAD = URL + "/upload/multipleUpload";
    //    获取省
    public static String URL_GET_PROV = URL + "/area/getProvince";
    //    获取城市，区县
    public static String URL_GET_SUBAREA = URL + "/area/getSubArea";
    //    获取借款期数
    public static String URL_GET_NPER = URL + "/baseData/getLoanPeriod";
    //    获取联系人类型
    public static String URL_GET_RELATION = URL + "/baseData/getCompanyPosition";
    //    获取地区
    public static String URL_GET_AREA = URL + "/area/getArea";
    //    获取经营范围
    public static String URL_GET_SCOP = URL + "/baseData/getBusinessScope";
    //    获取租期
    public static String URL_GET_TIME_LIMIT = URL + "/baseData/getApplyPeriod";
    //    获取付款方式
    public static String URL_GET_PAY_METHOD = URL + "/baseData/getRepayType";
    //    获取空调信息
    public static String URL_GET_AIR = URL + "/baseData/getAir";
    //    获取网络信息
    public static String URL_GET_NETWORK = URL + "/baseData/getNetwork";
    //    获取租客申请
    public static String URL_GET_RENTER_APPLY_D = URL + "/loanOrder/getApplyInfo";
    //    获取产权明细
    public static String URL_GET_PRODUTION_LIST = URL + "/production/selectProdutionBycompanyId";
    //保存基础数据
    public static String URL_BASEDATE_SAVECLIENT = URL + "/baseData/saveClient";
    //    获取消息
    public static String URL_GET_MESSAGE = URL + "/message/getMessageList";
    //    单条删除
    public static String URL_MSG_DELETE = URL + "/message/delete";
    //    多条删除
    public static String URL_MSG_MUTIL_DELETE = URL + "/message/batchDelete";
    //    消息详情
    public static String URL_GET_MSG_DETAIL = URL + "/message/getDetail";
    //    设置单个已读
    public static String URL_MSG_SIGN = URL + "/message/editIsRead";
    //    设置多个已读
    public static String URL_MSG_MUTI_SIGN = URL + "/message/batchEditIsRead";
    //    消息未读总数
    public static String URL_MSG_WD_NUMBER = URL + "/message/notReadCount";
    //    租金贷申请
    public static String URL_SAVE_ZJYF_APPLY = URL + "/loanOrder/saveLoanOrderApplyInfo";
    //    获取租金贷申请信息
    public static String URL_GET_ZJYF_APPLY = URL + "/loanOrder/getApplyInfo";
    //    租客信息提交
    public static String URL_SAVE_ZJYF_CUST = URL + "/loanOrder/saveLoanOrderUserInfo";
    //    获取租客信息
    public static String URL_GET_ZJYF_CUST = URL + "/loanOrder/getLoanOrderUserInfo";
    //    保存租客公司信息
    public static String URL_SAVE_ZJYF_CPY = URL + "/loanOrder/saveLoanOrderCompanyInfo";
    //    获取租客公司信息
    public static String URL_GET_ZJYF_CPY = URL + "/loanOrder/getLoanOrderCompanyInfo";
    //    保存银行卡信息
    public static String URL_SAVE_ZJYF_B_CARD = URL + "/loanOrder/saveLoanOrderBankCardInfo";
    //    获取银行卡信息
    public static String URL_GET_ZJYF_B_CARD = URL + "/loanOrder/getLoanOrderBankCardInfo";
    //    保存物业账单
    public static String URL_SAVE_ZJYF_INVOICE = URL + "/loanOrder/savePropertyCharges/";
    //    获取物业账单
    public static String URL_GET_ZJYF_INVOICE = URL + "/loanOrder/getPropertyCharges/";
    //    保存租赁合同
    public static String URL_SAVE_ZJYF_LEASE_CT = URL + "/loanOrder/saveLeaseAgreement/";
    //    获取租赁合同
    public static String URL_GET_ZJYF_LEASE_CT = URL + "/loanOrder/getLeaseAgreement/";
    //    保存租赁房屋配置清单
    public static String URL_SAVE_ZJYF_RP = URL + "/loanOrder/saveRentPay/";
    //    获取租赁房屋配置清单
    public static String URL_GET_ZJYF_RP = URL + "/loanOrder/getRentPay/";
    //    保存经营照片
    public static String URL_SAVE_ZJYF_OFFICE = URL + "/loanOrder/saveOfficePic/";
    //    获取经营照片
    public static String URL_GET_ZJYF_OFFICE = URL + "/loanOrder/getOfficePic/";
    //    保存委托书
    public static String URL_SAVE_ZJYF_WTS = URL + "/loanOrder/saveProxyProtocol/";
    //    获取委托书
    public static String URL_GET_ZJYF_WTS = URL + "/loanOrder/getProxyProtocol/";
    //    保存租赁合同照片
    public static String URL_SAVE_ZJYF_ZFXY = URL + "/loanOrder/saveRentPayProtocol/";
    //    获取租赁合同照片
    public static String URL_GET_ZJYF_ZFXY = URL + "/loanOrder/getRentPayProtocol/";
    //    保存房屋照片
    public static String URL_SAVE_ZJYF_FC = URL + "/loanOrder/saveHousePropertyPic/";
    //    获取房屋照片
    public static String URL_GET_ZJYF_FC = URL + "/loanOrder/getHousePropertyPic/";

    //主服务器
    public static String URL1 = System.getProperty("api.url", "https://api.example");
    //主服务器1
    public static String URLx = "http://203.0.113.10:21000";

    //头像相关接口
    public static class TX {
        //保存头像
        public static final String TX_SAV = URL + "/account/saveUserHeadPortrait";
        //获取头像
        public static final String TX_GET = URL + "/account/getUserHeadPortrait";
        //单张上传
        public static final String TX_UPUP = URL + "/upload/singleUpload";
    }

    //升级用接口
    public static class UPDATE {
        //公共升级用URL
        public static final String UPDATE = URL + "/version/isUpdate";
    }

    /**
     * Several of these paths repeat top-level fields: XXLB repeats URL_GET_MESSAGE, DONE repeats
     * URL_MSG_DELETE, DMORE repeats URL_MSG_MUTIL_DELETE, DETAIL repeats URL_GET_MSG_DETAIL, and
     * MSG_N_TOTAL repeats URL_MSG_WD_NUMBER. MSG_N and MSG_RE hold the same editIsRead path. A
     * path edit therefore has to be made in each copy. These fields are final but are not
     * compile-time constants, because URL is not final. They are built from the value of URL at
     * the moment MSG is first initialized.
     */
    public static class MSG {
        //消息相关接口
        //消息列表
        public static final String XXLB = URL + "/message/getMessageList";
        //单条删除
        public static final String DONE = URL + "/message/delete";
        //批量删除
        public static final String DMORE = URL + "/message/batchDelete";
        //消息详情
        public static final String DETAIL = URL + "/message/getDetail";
        //设置已读(单条)
        public static final String MSG_N = URL + "/message/editIsRead";
        //消息总数
        public static final String MSG_N_TOTAL = URL + "/message/notReadCount";
        //新房源申请信息
        public static final String APPLY_IF = URL + "/message/getApply";
        //新房源申请提交
        public static final String APPLY_TJ = URL + "/message/handleApply";
        //设置已读
        public static final String MSG_RE = URL + "/message/editIsRead";
    }

    //城市相关接口
    public static class CITY {
        //全部地区
        public static final String CITY = URL + "/area/getArea?areaCode=&level=all";
        //根据ip获取城市
        public static final String CITYONE = URL + "/ip/getIP";
    }

    //通行申请相关接口
    public static class APPLY {
        //根据百度坐标查询楼宇
        public static final String BDJW = URL + "/permit/selectBuildingByBaiduCoordinates";
        //查询楼宇
        public static final String BDOB = URL + "/permit/selectBuilding";
        //向物业申请通行
        public static final String APPLY_WY = URL + "/permit/applyPermitToProperty";
        //申请记录
        public static final String APPLY_REC = URL + "/permit/getApplyRecord";
    }

    //首页通行相关接口
    public static class HomeTx {
        //获取卡包
        public static final String HOME_KB = URL + "/permit/getCard";
        //通行证详情
        public static final String HOME_KB_XQ = URL + "/permit/getPermitDetails";
        //通行记录
        public static final String HOME_KB_JL = URL + "/permit/getPassRecord";
        //首页二维码页面
        public static final String HOME_XM = URL + "/Qrcode/toIndexQrcodePage?userId=";
        //二维码页面
        public static final String HOME_DM = URL + "/Qrcode/toQrcodePage?userId=";
        //常驻办公物业公司
        public static final String HOME_WYGS = URL + "/permit/getPermanentOfficePropertyCompany";
        //获取服务器列表
        public static final String HOME_FWQZZ = URL + "/getHostServer/";
    }

    //工资相关接口
    public static class Dfgz {
        //已审批工资表
        public static final String YSP_GZB = URL + "/salary/getAuditedPayrollList";
        //待审批工资表
        public static final String DSP_GZB = URL + "/salary/getNotAuditSalaryMonthsalaryList";
        //公司部门详情
        public static final String DEPARTMENT_DETAIL = URL + "/company/queryDepartmentDetailByCompanyId";
        //员工职位
        public static final String EMPLOYEE_POSITION = URL + "/baseDic/getEmployeePosition";
        /**
         * Holds the same path as DSP_GZB1 below and as jjs.DAISHENPI. Each copy is concatenated
         * separately, so editing one leaves the others unchanged.
         */
        public static final String NOT_AUDIT_MONTH_SALARY = URL + "/salary/getNotAuditMonthsalary";
        //审批工资表
        public static final String AUDIT_PAYROLL = URL + "/salary/auditPayroll";
        //按月获取工资列表
        public static final String WAGES_LIST_BY_MONTH = URL + "/salary/getWagesListByMonth";
        /**
         * Same value as NOT_AUDIT_MONTH_SALARY above, and a different path from DSP_GZB, which
         * ends in getNotAuditSalaryMonthsalaryList.
         */
        public static final String DSP_GZB1 = URL + "/salary/getNotAuditMonthsalary";
        //工资表详情
        public static final String DSP_GZB_D = URL + "/salary/getSalaryPayrollInfo";
    }

    //物业缴费相关接口
    public static class Zhwy {
        //未缴费记录
        public static final String WJF_JLCX = URL + "/propertyCompany/getUnFeeRecord";
        /**
         * Unlike its siblings in Zhwy, this field and URLban below are built on ACCOUNT_URL rather
         * than URL, and neither is final. Both bases read the same api.url property, so by default
         * they resolve to the same host. They diverge only if ACCOUNT_URL is reassigned before
         * Zhwy is first initialized.
         */
        public static String GET_IDENTITY = ACCOUNT_URL + "/asset/getIdentity";
        /**
         * Holds the same path, on the same ACCOUNT_URL base, as
         * AccountPay.URL_PAY_GETUSERBANKCARD. This copy is non-final, so it can be reassigned
         * independently.
         */
        public static String URLban = ACCOUNT_URL + "/userBankCard/getUserBankCard";
        //缴费记录详情
        public static final String WJF_JLXQ = URL + "/propertyCompany/getFeeRecordDetail";
        //已缴费记录
        public static final String YJF_JLCX = URL + "/propertyCompany/getFeeRecord";
        //缴费
        public static final String PAY = URL + "/propertyCompany/payment";
    }

    //账户支付相关接口
    public static class AccountPay {
        /**
         * Every field in AccountPay except YISHENPI is built on ACCOUNT_URL. Pointing ACCOUNT_URL
         * at another host therefore moves all of these account endpoints together, provided the
         * reassignment happens before AccountPay is first initialized. With ACCOUNT_URL equal to
         * A, this field becomes A + "/asset/register".
         */
        public static final String URL_PAY_REGISTER = ACCOUNT_URL + "/asset/register";
        /**
         * Shares the /asset prefix with register above and with the password, transaction and
         * transfer endpoints further down.
         */
        public static final String URL_PAY_GETINFO = ACCOUNT_URL + "/asset/getInfo";
        public static final String URL_PAY_SAVEUSERBANKCARD = ACCOUNT_URL + "/userBankCard/saveUserBankCard";
        /**
         * Same resolved path as Zhwy.URLban; this copy is final.
         */
        public static final String URL_PAY_GETUSERBANKCARD = ACCOUNT_URL + "/userBankCard/getUserBankCard";
        public static final String URL_PAY_DELETEUSERBANKCARD = ACCOUNT_URL + "/userBankCard/delete";
        /**
         * This field and URL_PAY_SMSRESEND below both sit under /userBankCard, next to the save
         * and delete calls for bank cards.
         */
        public static final String URL_PAY_SMSCONFIRM = ACCOUNT_URL + "/userBankCard/smsConfirm";
        public static final String URL_PAY_SMSRESEND = ACCOUNT_URL + "/userBankCard/smsReSend";
        /**
         * URL_PAY_SAVECARD and URL_PAY_GETCARD below use the /userIdCard prefix, which is separate
         * from the /userBankCard endpoints above.
         */
        public static final String URL_PAY_SAVECARD = ACCOUNT_URL + "/userIdCard/saveCard";
        public static final String URL_PAY_GETCARD = ACCOUNT_URL + "/userIdCard/getCard";
        /**
         * This field and the four after it return to the /asset prefix used by register and
         * getInfo.
         */
        public static final String URL_PAY_SETPASSWORD = ACCOUNT_URL + "/asset/setPassword";
        public static final String URL_PAY_TRANSACTION = ACCOUNT_URL + "/asset/transaction";
        public static final String URL_PAY_ORDERLIST = ACCOUNT_URL + "/asset/orderList";
        public static final String URL_PAY_INNERTRANSFER = ACCOUNT_URL + "/asset/innerTransfer";
        public static final String URL_PAY_BANKTRANSFER = ACCOUNT_URL + "/asset/bankTransfer";
        /**
         * Unlike the rest of AccountPay, this field is built on URL and points at a salary path.
         * That path is identical to jjs.YISHENPI.
         */
        public static final String YISHENPI = URL + "/salary/getPayrollSalaryBill";
    }

    /**
     * DAISHENPI repeats the path of Dfgz.NOT_AUDIT_MONTH_SALARY and Dfgz.DSP_GZB1. YISHENPI
     * repeats AccountPay.YISHENPI.
     */
    public static class jjs {
        //待审批
        public static final String DAISHENPI = URL + "/salary/getNotAuditMonthsalary";
        //已审批
        public static final String YISHENPI = URL + "/salary/getPayrollSalaryBill";
    }

    /**
     * Every field in Lp is public static and non-final, so any code can replace an endpoint at
     * runtime. Each is first computed from URL when Lp is initialized. URL_GET_CITY_BY_IP holds
     * the same path as CITY.CITYONE.
     */
    public static class Lp {
        //房源管理楼盘相关
        //获取楼盘信息
        public static String URL_GET_LP = URL + "/building/findBuildingGroupByPage";
        //获取我的楼盘
        public static String URL_GET_MY_LP = URL + "/building/findBuildingGroupByUserId";
        //    保存楼盘信息
        public static String URL_SAVE_LP = URL + "/building/saveBuildingGroup";
        //    获取楼盘详情
        public static String URL_GET_LP_DETAIL = URL + "/building/getBuildingGroupById";
        //    获取已通过审核的楼盘
        public static String URL_GET_UNSALE_LP = URL + "/building/getSalerByBuildingGroupId";
        //    楼盘公开共享
        public static String URL_SHARE_LP = URL + "/building/shareBuildingGroup";

        //    获取楼栋详情
        public static String URL_GET_BUILDING_DETAIL = URL + "/building/getBuildingById";
        //    保存楼栋信息
        public static String URL_SAVE_BUILDING = URL + "/building/saveBuilding";
        //    根据楼盘获取楼栋
        public static String URL_GET_BUILDINGS_BY_ID = URL + "/building/getBuildingByPage";
        //    根据楼栋获取楼层
        public static String URL_GET_FLOORS_BY_ID = URL + "/building/getBuildingFloorById";
        //    保存楼层信息
        public static String URL_SAVE_FLOOR = URL + "/building/saveBuildingFloor";
        //    根据楼层获取房间
        public static String URL_GET_ROOMS_BY_ID = URL + "/building/getBuildingRoomByFloorId";
        //    根据楼层获取房间(不分页）
        public static String URL_GET_ROOMS_NO_PAGE_BY_ID = URL + "/building/getBuildingRoomNoPageByFloorId";
        //    保存房间信息
        public static String URL_SAVE_ROOM = URL + "/building/saveBuildingRoom";
        //    获取房间详情
        public static String URL_GET_ROOM_DETAIL = URL + "/building/getRoomDetail";

        //根据ip获取城市信息
        public static String URL_GET_CITY_BY_IP = URL + "/ip/getIP";

        //获取用户楼盘
        public static String URL_FIND_BUILDING_BY_ID = URL + "/building/findBuildingByUserId";
        //    查询某个楼盘下的房源
        public static String URL_FIND_BUILDING_BY_GROUP_ID = URL + "/building/findBuildingByBuildingGroupId";
        //保存楼盘照片
        public static String URL_SAVE_BUILDING_PIC = URL + "/building/savePictures";
        //保存房间户型图片
        public static String URL_SAVE_BUILDING_ROOM_PIC = URL + "/building/saveRoomLayoutPicture";

    }

    /**
     * Holds one loanOrder verification endpoint, built from URL when Zjyf is first accessed.
     */
    public static class Zjyf {
        //    租金贷审核信息
        public static String URL_GET_ZJYF_DETAIL_AUDIT = URL + "/loanOrder/getLoanOrderVerifyInfo";
    }

    /**
     * Both endpoints use the /loanOrder prefix. Because the fields are non-final, code may
     * reassign them after initialization.
     */
    public static class FK {
        //    获取风控审核列表
        public static String URL_GET_FK = URL + "/loanOrder/getLoanOrderPageListAudit";
        //    保存审核结果
        public static String URL_FK_AUDIT = URL + "/loanOrder/saveAudit";
    }

    /**
     * URL_THROW_SEA, URL_SIGN, URL_DELAY and URL_CLAIM all resolve to the same
     * /businessExtend/editShare path, and URL_MULTI_TS and URL_MULTI_CLAIM both resolve to
     * batchPublishShare. The URL alone therefore does not separate these actions; whatever tells
     * them apart has to travel in the request.
     */
    public static class SaleA {
        //        录入客户基础信息
        public static String URL_ADD_USER = URL + "/businessExtend/saveUser";
        //        修改客户基础信息
        public static String URL_EDIT_USER = URL + "/businessExtend/editUser";

        //        业务员租金贷列表
        public static String URL_FIND_ZJYF_LIST = URL + "/loanOrder/findLoanOrderPageList";
        //风控提交评估
        public static String URL_COMMIT = URL + "/loanOrder/verify";

        //        获取我的租客
        public static String URL_GET_MY_RENTER = URL + "/businessExtend/findUserList";
        //        添加联系记录
        public static String URL_ADD_VISIT_R = URL + "/businessExtend/addVisitRecord";
//        ~~~租客管理~~~

        //        投放公海
        public static String URL_THROW_SEA = URL + "/businessExtend/editShare";
        //        批量投放公海
        public static String URL_MULTI_TS = URL + "/businessExtend/batchPublishShare";

        //        签约
        public static String URL_SIGN = URL + "/businessExtend/editShare";
        //        设置延缓跟进
        public static String URL_DELAY = URL + "/businessExtend/editShare";
        //        租客共享
        public static String URL_RS = URL + "/businessExtend/businessUserShare";

        //一键转入
        public static String URL_CLAIM = URL + "/businessExtend/editShare";
        //        批量一键转入
        public static String URL_MULTI_CLAIM = URL + "/businessExtend/batchPublishShare";

        //        根据申请记录id获取租客申请信息(租金贷)
        public static String URL_RENTER_APPLY = URL + "/loanOrder/findLoanOrderApplyPageList";

        //        查询楼盘
        public static String URL_FIND_BUILDING = URL + "/building/find";
        //        租客详情
        public static String URL_GET_RENTER_DETAIL = URL + "/businessExtend/userDetail";

        //    租金贷详细信息
        public static String URL_A_GET_ZJYF_DETAIL = URL + "/loanOrder/getRenterAudit";

    }

    /**
     * Points at getlandlordAudit, while SaleA.URL_A_GET_ZJYF_DETAIL points at getRenterAudit.
     */
    public static class SaleB {
        //    租金贷详细信息
        public static String URL_B_GET_ZJYF_DETAIL = URL + "/loanOrder/getlandlordAudit";
    }

    //MyCustomer 我的客户
    public static class Mycustomer {
        //       获取银行信息
        public static String URL_GET_BANKS = URL + "/bank/getBank";

    }

    //登录，注册
    public static class Passenger {
        //Register注册
        public static String URL_REGISTER = URL + "/register";
        //Login登录
        public static String URL_LOGIN = URL + "/login";
        //Get_Personal获取个人信息
        public static String URL_GETINFO = URL + "/users/getUserInfo";
        //Get_new获取绑定企业信息
        public static String URL_GETBIND_COMPANY = URL + "/users/getBindingsCompany";
        //GetCompany获取企业信息
        public static String URL_GETCOMPANY_INFO = URL + "/users/getCompanyInfo";
        //Get_Search获取搜索的企业信息
        public static String URL_SEARCH_COMPANY = URL + "/users/selectCompany";
        //BindCompany绑定企业
        public static String URL_BINDCOMPANY = URL + "/users/verifyBindCompany";
        /**
         * Built on URL1 instead of URL. URL1 reads the same api.url property with the same
         * default, so the two normally match; they differ only if one is reassigned before
         * Passenger is initialized. The path is the same /ip/getIP used by CITY.CITYONE and
         * Lp.URL_GET_CITY_BY_IP.
         */
        public static String URL_GET_CITY = URL1 + "/ip/getIP";
        //获取证件类型
        public static String URL_GET_CERTIFITYPE = URL + "/permit/getCertificatesType";
        //识别身份证
        public static String URL_IDENTIFY_CARD = URL + "/bank/recognition";
//        实名认证
        public static String SMRZ= URL + "/permit/realNameAuthentication";
    }


}
