/*
 * Holds the client's server endpoints as string constants, most built by joining the base prefix
 * URL_API_HOST (which ends in a slash) to a path without a leading slash; a few are absolute
 * addresses on other hosts. Endpoints that need values use one of two placeholder styles: {0}/{1}
 * for java.text.MessageFormat.format, and %1$s or %s for String.format. Each caller must use the
 * matching formatter, because the other one leaves the placeholder in the text unchanged. The
 * class also holds plain values that are not URLs: a time-unit table in seconds, separator
 * characters and an app code.
 */
package com.calratro.iot.admin.util.cons;

/**
 * @functions 服务器API常量
 */
public class Urls {
    /** 带http的host地址 */
	public final static String URL_API_HOST = "http://monitor.example/mcaw/";
	/**
	 * Changing URL_API_HOST moves every endpoint that is built on it, because each one is joined
	 * at compile time from this prefix and a relative path.
	 */
	public final static String APP_LOGIN = URL_API_HOST + "users/login"; // 登陆
	public final static String USERS = URL_API_HOST + "users"; // 用户
	public final static String USERS_LOGIN_USERINFO = URL_API_HOST + "users/login_user_info"; // 登录用户信息
	/**
	 * Two MessageFormat placeholders, filled in order: MessageFormat.format(USERS_AGREEMENT, a, b)
	 * replaces {0} with a and {1} with b.
	 */
	public final static String USERS_AGREEMENT = URL_API_HOST + "users/agreement/{0}/{1}"; // 用户协议
	/**
	 * A positional String.format placeholder: String.format(APP_PATROL_PATROLVALUE_ID, 7) ends in
	 * patrol_records/values/7.
	 */
	public final static String APP_PATROL_PATROLVALUE_ID = URL_API_HOST + "patrol_records/values/%1$s";
	public final static String IMPORTANT_PARTS = URL_API_HOST + "important_parts"; // 重点部位
	/**
	 * Same string as IMPORTANT_PARTS. The two names separate the call sites, not the server path.
	 */
	public final static String SWITCHROOM_IMPORTANT_PARTS = URL_API_HOST + "important_parts"; // 配电房重点部位
	public final static String IMPORTANT_PARTS_GAS = URL_API_HOST + "important_parts/imp_gas"; // 主机，区域下受控气体监测部位
	/**
	 * The qualified names Urls.HTTP and Urls.HOST_INFO are needed because both fields are declared
	 * further down, and a simple-name forward reference in a static initializer will not compile.
	 * Both are constant variables, so the concatenation is folded at compile time and never sees
	 * null, despite the declaration order.
	 */
	public final static String APP_INFORMATION_URL = Urls.HTTP + Urls.HOST_INFO; // 信息接口地址
	public final static String APP_REPORT_URL = URL_API_HOST+ "page/report"; // 监控报表
	public final static String APP_REPORT_MONTH_URL = URL_API_HOST+ "page/month_report"; // 监控报表
	public final static String PAGE_REPOET_DATA = URL_API_HOST + "page/report_data"; // 报表数据
	public final static String PAGE_RISK_REPORT = URL_API_HOST + "page/risk_report"; // 风险报告
	
	/**
	 * This underscore-prefixed group repeats the paths of HIDDEN_HAZARDS and the three
	 * MESSAGE_CENTER_*_RECORD constants character for character, so both sets hit the same server
	 * routes.
	 */
	public final static String _HIDDEN_HAZARDS = URL_API_HOST + "hidden_hazards" ; //首页火灾隐患方法
	public final static String _MESSAGE_CENTER_FAULT_RECORD = URL_API_HOST + "message_center/fault_record" ; //首页事件告警方法
	public final static String _MESSAGE_CENTER_FIRE_RECORD = URL_API_HOST + "message_center/fire_record" ; //首页火警告警方法
	public final static String _MESSAGE_CENTER_EVENT_RECORD = URL_API_HOST + "message_center/event_record" ; //首页其他告警方法
	public final static String MESSAGE_CENTER_FAULT_RECORD = URL_API_HOST + "message_center/fault_record" ; //消息中心-故障记录
	public final static String MESSAGE_CENTER_FIRE_RECORD = URL_API_HOST + "message_center/fire_record" ; //消息中心-火警记录
	public final static String MESSAGE_CENTER_EVENT_RECORD = URL_API_HOST + "message_center/event_record" ; //消息中心-事件记录
	public final static String BUILDINGS = URL_API_HOST + "buildings"; //建筑物
	/**
	 * Same string as BUILDINGS.
	 */
	public final static String EVENT_BUILDINGS = URL_API_HOST + "buildings"; //报警事件-建筑物
	public final static String ADJACENT_BUILDINGS = URL_API_HOST + "adjacent_buildings"; //相邻建筑物
	public final static String POINTNOWVALUE_BY_PARTIDS = URL_API_HOST + "network_monitor/pointNowValue_by_partIds"; //根据部件id，获取点数据值
	public final static String IMP_BOX = URL_API_HOST + "switch_box/imp_box"; //配电箱
	public final static String DEVICE_REAL_VALUE = URL_API_HOST + "switch_box/device_real_value"; //物理量
	public final static String TRANSFORMERS_DATA_CURVE = URL_API_HOST + "transformers/data_curve"; //变压器数据曲线
	public final static String PLACE_HEAD = URL_API_HOST + "switch_box/place_head"; // 回路
	public final static String DEVICES = URL_API_HOST + "devices"; // 设备
	/**
	 * One MessageFormat placeholder that appends a single path segment after devices/.
	 */
	public final static String DEVICE = URL_API_HOST + "devices/{0}";
	/**
	 * Same string as NETWORK_MONITOR_GRAPH, and it is also filled through MessageFormat.
	 */
	public final static String GRAPH = URL_API_HOST + "network_monitor/graph/{0}"; // 网络监测
	@Deprecated
	public final static String HOME_PAGE_OVERVIEW = URL_API_HOST + "home_page/overview"; // 网络监测首页总览
	public final static String DEPARTMENTS = URL_API_HOST + "departments";
	public final static String DEPARTMENTS_COUNT = URL_API_HOST + "departments/count"; // 消防安全统计 - 维保公司总数查询
	public final static String NEW_DEPARTMENTS = URL_API_HOST + "departments/map/distance"; //消防安全地图单位名称
	public final static String RISK_REPORT_SAFETY_INDEX  = URL_API_HOST + "departments/heat_safety_index"; //消防安全地图-消防安全指数
	public final static String RISK_REPORT_DEP_SAFETY_INDEX  = URL_API_HOST + "risk_report/dep_safety_index"; //物防安全地图-消防安全指数趋势图
	/**
	 * Filled with String.format, like DEPARTMENTS_INFO with one argument appended after
	 * departments/.
	 */
	public final static String DEPARTMENTS_INFO = URL_API_HOST + "departments/%1$s"; // 单位信息
	public final static String DEP_STATS_EVENT_STATE_COUNT = URL_API_HOST + "dep_stats/event/state_count"; // 单位事件状态统计
	public final static String FIRE_CONTROL_HOSTS = URL_API_HOST + "fire_control_hosts"; //火灾自动报警系统
	public final static String FIRE_HOST_PART = URL_API_HOST + "host_parts";  //根据主机类型查找关联对象
	public final static String FIRE_SHIELD = URL_API_HOST + "fire/shield";   //远程屏蔽
	/**
	 * Same path as FIRE_ALARM_ALARM.
	 */
	public final static String FIRE_ALARM = URL_API_HOST + "fire/alarm";   //远程消警
	/**
	 * Takes a part id through MessageFormat {0}; POINTNOWVALUE below uses the same style under a
	 * different path segment.
	 */
	public final static String RELATION_TYPE = URL_API_HOST + "network_monitor/relation_type/pointNowValue/{0}"; // 房间内部件点数据，参数为部件id
	public final static String POINTNOWVALUE = URL_API_HOST + "network_monitor/grep/pointNowValue/{0}"; // 部件点数据，参数为部件id
	public final static String POINT_RECORD = URL_API_HOST + "fibre_optical/point_record";   //历史记录
	/**
	 * The String.format argument is inserted as given, so however several ids are joined, that
	 * joining is done by the caller before formatting.
	 */
	public final static String AREAS = URL_API_HOST + "areas/%1$s";   //根据ids获取区域
	public final static String DICTIONARY_ECONOMICINDUSTRYTYPE = URL_API_HOST + "dictionary_datas/industryCategory/data"; // 行业类别
	/**
	 * Bare areas path, with no placeholder, as opposed to AREAS.
	 */
	public final static String DICTIONARY_AREAS = URL_API_HOST + "areas"; // 区域
	public final static String MESSAGE_CENTER_MESSAGE_DISPLAY = URL_API_HOST + "message_center/message_display"; //报警信息详情
	public final static String BUSI_DATA_GET_BGIMG = URL_API_HOST + "rest/business_data/bgImg"; // 背景图
	public final static String BUSI_DATA_GET_QRCODE = URL_API_HOST + "rest/business_data/er"; // 巡检卡二维码
	public final static String MESSAGE_CENTER_GRAPH = URL_API_HOST + "message_center/graph"; //容灾  -- 州下 -- 点击单击详情
	public final static String MESSAGE_CENTER_POSITION = URL_API_HOST + "message_center/position"; //容灾 -- 州下 -- 点击图标
	public final static String COMMON_SENSES = URL_API_HOST + "common_senses";     //随机安全常识
	public final static String CIRCUIT_CAPACITOR_BANK = URL_API_HOST + "circuit/capacitor_bank";  // 电气安全日常巡检
	public final static String CIRCUIT_GRAPH = URL_API_HOST + "circuit/graph";        //主机电路图
	public final static String FIRE_COMM_MODULES = URL_API_HOST + "comm_modules"; //部件的通信模块
	public final static String DEVICE_LIST = URL_API_HOST + "switch_box/device_list"; //设备信息
	public final static String CONTROL_REAL_TIME_DATA_FIRST = URL_API_HOST + "control/real_time_data_first"; // 无线模拟量数据
	public final static String CONTROL_REAL_TIME_DATA_SECOND = URL_API_HOST + "control/real_time_data_second"; // 无线模拟量设置历史数据
	public final static String SPRAY = URL_API_HOST + "spray"; // 巡查展示-消防小屏报警查看
	public final static String CIRCUIT_STATUS_INFORMATION = URL_API_HOST + "circuit/status_information"; // 故障排查- 消防主机二维码扫描显示
	public final static String INSPECT_RECORDS = URL_API_HOST + "inspect_records"; // 巡查结果确认
	public final static String DYNAMIC_CONTROL = URL_API_HOST + "network_monitor/tag"; // 设备控制
	public final static String DYNAMIC_CONTROL_FEEDBACK = URL_API_HOST + "dynamic_control/feedback"; // 设备控制反馈
	public final static String CONFIG = URL_API_HOST + "config_options"; // 系统关联选项
	public final static String POINT_STATISTIC = URL_API_HOST + "fire_control_hosts/point_statistic"; //火灾自动报警系统-屏蔽点数和报警点数统计
	public final static String ALARM_MANAGE_ACTIONS = URL_API_HOST + "actions";   // 告警联动管理-应 急广播
	public final static String TASK_STATISTIC = URL_API_HOST + "task_statistic";   // 企业检查检测 任务 统计
	public final static String TASK_STATISTIC_LIST = URL_API_HOST + "task_statistic/list";   // 企业检查检测 任务 列 表
	public final static String ALARM_OVERTIME_HANDLE_ALARM_COUNT = URL_API_HOST + "alarm_overtime_handle/area_count";    //告警超时处理统计区域内-报警设备报警类型统计
	public final static String FIRE_ALARM_ACCEPTS = URL_API_HOST + "fire_accepts";    // 火警接处警
	public final static String HIDDEN_HAZARDS = URL_API_HOST + "hidden_hazards";    // 隐患处理
	public final static String FIRE_INFO_MANAGEMENTS = URL_API_HOST + "fire_info_managements";    // 消防资料管理
	public final static String MINI_FIRE_STATIONS = URL_API_HOST + "mini_fire_stations";    // 微型消防站
	public final static String TRAIN_TASKS = URL_API_HOST + "train_tasks";    // 微型消防站教官/队员培训任务
	public final static String DRILL_TASKS = URL_API_HOST + "drill_tasks";    // 微型消防站防灭火灾应急预案演练
	public final static String RECTIFICATION_NOTICES = URL_API_HOST + "rectification_notices";    // 微型消防站火灾隐患整改
	public final static String RECTIFICATION_NOTICES_ID = URL_API_HOST + "rectification_notices/{0}";    // 微型消防站火灾隐患整改
	public final static String TEST_MANAGEMENTS = URL_API_HOST + "test_managements";    // 传输装置
	public final static String TEST_MANAGEMENTS_ID = URL_API_HOST + "test_managements/{0}";    // 传输装置

	/**
	 * From here the declarations switch between tab and space indentation; the values follow the
	 * same prefix-plus-path pattern.
	 */
	public final static String HOME_PAGE_RANKING = URL_API_HOST + "home_page/ranking";   // 告警事件 排名
    public final static String HOME_PAGE_EVENT_COUNT = URL_API_HOST + "dep_stats/event/count";   // 首页 告警事件数量
	/**
	 * A String.format slot that appends one segment after cameras/code/.
	 */
	public final static String CAMERA_MONITORS_CODE = URL_API_HOST + "cameras/code/%1$s";     // 摄像头信息  查询
	public final static String VERSION_CHECK = URL_API_HOST +"version/check";   // 检查版本更新
	/**
	 * Absolute address on a separate host with an https scheme, so it does not follow changes to
	 * URL_API_HOST.
	 */
	public final static String LATEST_VERSION = "https://upgrade.example/base/app_upgrade/latest_version";    // 检查版本更新
	/**
	 * MessageFormat {0}, the same as REAL_TIME_DATA_FIRST and REAL_TIME_DATA_SECOND that follow.
	 */
	public final static String NETWORK_MONITOR_GRAPH = URL_API_HOST +"network_monitor/graph/{0}";    // 网络监测 状态展示
	public final static String REAL_TIME_DATA_FIRST = URL_API_HOST +"real_time_monitor/real_time_data_first/{0}";    // 实时监测-无线模拟量数据
	public final static String REAL_TIME_DATA_SECOND = URL_API_HOST +"real_time_monitor/real_time_data_second/{0}";    // 实时监测-无线模拟量设置
	public final static String DEVICE_PARTS_SPRAY_STATISTIC = URL_API_HOST + "device_parts/spray_statistic";    // 气体喷洒 统 计
	public final static String EVENT_STATISTIC = URL_API_HOST + "device_parts/event_statistic";    // 事件统计
	public final static String EXTINGUISHER_STATISTIC = URL_API_HOST + "device_parts/extinguisher_statistic";    // 灭火器统计
	public final static String TRANSMISSION_DEVICES = URL_API_HOST + "transmission_devices";    // 传输装置
	public final static String ELECTRICAL_SAFETY_STATISTIC = URL_API_HOST + "device_parts/electrical_safety/statistic";    // 电器安全测统计
	public final static String STANDARD_LAW_DOCS = URL_API_HOST + "standard_law_docs";    // 图文-法律法规-listDataByStandardLawDocId
	public final static String ALARM_EVENT_RANKING_LINE_CHART = URL_API_HOST + "alarm_event_ranking/line_chart";    // 图表接口报警事件排行榜折线图
	public final static String ALARM_EVENT_RANKING_PIE_CHART= URL_API_HOST + "alarm_event_ranking/pie_chart";    // 报警事件排行榜饼状图
	public final static String PATROL_RECORDS = URL_API_HOST + "patrol_records";   // 巡检情况
	public final static String PATROL_CARDS = URL_API_HOST + "patrol_cards";   // 巡检点管理-未检查数量/巡检点管理-巡检点列表
	public final static String PATROL_PLAN_RECORDS = URL_API_HOST + "patrol_plan_records";   // 巡检计划记录
	public final static String PATROL_PLAN_RECORDS_DEVICE_PATROL_STATE = URL_API_HOST + "patrol_plan_records/device_patrol_state/%1$s";   // 设备巡检状态
	public final static String PATROL_POINTS_POINTS = URL_API_HOST + "patrol_points/points/%1$s";   // 巡检点
	public final static String PATROL_TASKS = URL_API_HOST + "patrol_tasks";   // 巡检任务
	public final static String PATROL_TASK_RECORDS_POINTS = URL_API_HOST + "patrol_task_records/points/%1$s";   // 巡检任务记录的巡检点
	public final static String DOOR = URL_API_HOST + "door";   // 门禁列表
	public final static String DOOR_OPEN_DOOR = URL_API_HOST + "door/open_door";   // 门禁开关门控制
	public final static String DOOR_RECORD = URL_API_HOST + "door/record";   // 门禁记录
	public final static String RUNTIME = URL_API_HOST + "runtime/monitor_new";   // 设备状态列表
	public final static String RUNTIME_RECORD = URL_API_HOST + "runtime/record";   // 设备记录
	public final static String RUNTIME_DEVICE = URL_API_HOST + "runtime/device";   // 设备实例参数配置
	public final static String RUNTIME_REAL = URL_API_HOST + "runtime/real";   // 设备实时数据
	public final static String RUNTIME_WATER = URL_API_HOST + "runtime/water";   // 水位
	public final static String ALARM_EVENT_RANKING = URL_API_HOST + "alarm_event_ranking";   // 火灾监控--告警事件排行
	public final static String ENFORCE_CHECK_DOC = URL_API_HOST + "enforce_check_doc";   // 工程符合性检查单文档信息
	public final static String ENFORCE_CHECK_DOC_INFO = URL_API_HOST + "enforce_check_doc/%1$s";   // 工程符合性检查单文档信息
	public final static String ENFORCE_CHECK_STANDARD = URL_API_HOST + "enforce_check_standard";   // 工程符合性检查项目
	/**
	 * Not an endpoint: a fixed identifier string kept with the URLs.
	 */
	public final static String VALUE_APPCODE = "monitorCenterApp";
	
	
	/** 数据字典-省份区域 */
	public final static String PROVICE = "http://dictionary.example/province/%1$s";
	/**
	 * Declarations that span two lines, like this one and the building group below, are still
	 * single compile-time constants.
	 */
	public final static String DEPARTMENTS_OWNER = URL_API_HOST
			+ "departments/owner"; // 部门单位拥有者

	/**
	 * String.format with one argument appended after grid_admins/.
	 */
	public final static String GRID_ADMINS = URL_API_HOST + "grid_admins/%1$s";

	public final static String BUILDING_DOCUMENTS = URL_API_HOST + "building_documents"; // 建筑建档信息

	/*****************************************************************
	 * 建筑相关连接
	 */
	public final static String BUILDING_FIRE_ELEVATORS = URL_API_HOST
			+ "building_fire_elevators"; // 消防电梯
	/**
	 * This block uses the same prefix-plus-path scheme as the rest of the class, with each path on
	 * its own continuation line.
	 */
	public final static String BUILDING_EMERGENCY_EXITS = URL_API_HOST
			+ "building_emergency_exits"; // 应急出口
	public final static String BUILDING_REFUGE_FLOORS = URL_API_HOST
			+ "building_refuge_floors"; // 避难层
	public final static String BUILDING_TUNNELS = URL_API_HOST
			+ "building_tunnels"; // 预留孔洞
	public final static String BUILDING_STORAGES = URL_API_HOST
			+ "building_storages"; // 专用物品库房

	// 环境配置
	public final static String HTTP = "http://";
	/**
	 * A scheme prefix on its own. The host constants below carry no scheme, so one of HTTP or
	 * HTTPS has to be prepended, as APP_INFORMATION_URL does with HTTP.
	 */
	public final static String HTTPS = "https://";
	// 服务器相关地址
	public final static String HOST_INFO = "203.0.113.10";
	/**
	 * A domain-name host with no scheme and no trailing path, unlike HOST_INFO, which is a numeric
	 * address.
	 */
	public final static String HOST_DN = "gateway.example";

	public final static String CONTROL_GATEWAY = URL_API_HOST + "control/gateway"; // 远程控制器
	/**
	 * Deprecated like HOME_PAGE_OVERVIEW; it still resolves to a control/ path next to
	 * CONTROL_GATEWAY and CONTROL_CONFIG.
	 */
	@Deprecated
	public final static String CONTROL_SWITCH = URL_API_HOST + "control/switch"; // 远程控制器
	public final static String CONTROL_CONFIG = URL_API_HOST + "control/config"; // 远程控制器
	public final static String CONTROL_SWITCH_CONTROL = URL_API_HOST
			+ "control/switch_control"; // 远程开关控制
	/**
	 * Differs from CONTROL_SWITCH_CONTROL only in its parent segment, network_monitor/ instead of
	 * control/, so the two reach separate routes.
	 */
	public final static String SWITCH_CONTROL = URL_API_HOST
			+ "network_monitor/switch_control"; // 远程开关控制
	public final static String SUGGEST_FEEDBACK = URL_API_HOST
			+ "suggest_feedback";   // 建议反馈

	//摄像头、消防栓相关
	public final static String CAMERAS = URL_API_HOST +"cameras"; //摄像头
	public final static String CAMERA_GETACCESSTOKEN = URL_API_HOST +"cameras/getAccessToken"; //得到监控的token
	public final static String CAMERA_MONITORS1 = URL_API_HOST +"cameras/imp_cameras"; //监控信息
	public final static String HYDRANT = URL_API_HOST +"hydrant"; //消防水栓报废过期列表
	public final static String HYDRANT_DEVICE = URL_API_HOST +"hydrant/device_detailed"; //获取消防栓详细信息
	public final static String HYDRANT_DEVICE_CHART = URL_API_HOST +"hydrant/device_chart"; //获取消防栓电子标签状态变化信息
	public final static String HYDRANT_OPERATION = URL_API_HOST +"hydrant/safe_operation"; //消防栓安全运行信息
	public final static String HYDRANT_LAST_DATE = URL_API_HOST +"hydrant/latest_date"; //消防栓日期信息
	/**
	 * Same string as HYDRANT_LAST_DATE.
	 */
	public final static String HYDRANT_NEW_LATEST = URL_API_HOST+ "hydrant/latest_date"; //最新时间
	public final static String HYDRANT_STATISTICS = URL_API_HOST +"hydrant/device_statistics"; //获取统计数据


	/**
	 * 测量相关
	 */
	public final static String MEASURE_POINTS = URL_API_HOST+"measure_points";
	/**
	 * Adds a switch_control segment under the measure_points path.
	 */
	public final static String MEASURE_POINTS_SWITCH_CONTROL  = URL_API_HOST+"measure_points/switch_control";
	public final static String FIRE_HYDRANT = URL_API_HOST+"water_source/fire_hydrant"; //消防水源 创建消防栓检查任务
	public final static String WATER_SOURCE_WATER = URL_API_HOST+"water_source/water"; //首页消防距离-消防栓-消火栓
	public final static String FIRE_COCK = URL_API_HOST+"fireCock"; //消火栓扫瞄接口
	/**
	 * Two positional String.format slots filled in argument order: String.format(USERS_UPDATEPSW,
	 * "a", "b") ends in users/renewPsw/a/b. Passing only one argument throws
	 * MissingFormatArgumentException.
	 */
	public final static String USERS_UPDATEPSW = URL_API_HOST + "users/renewPsw/%1$s/%2$s"; // 修改密码


	/**
	 * Same string as FIRE_ALARM_MALFUNCTION.
	 */
	public final static String FIRE_MALFUNCTION = URL_API_HOST + "fire/malfunction"; // 火灾自动报警系统 故障删除


	/*****************************************************************
	 * 控制器相关连接
	 */
	public final static String CONTROL_DEVICE_PART_SWITCH = URL_API_HOST + "control/device_part/switch"; // 定时任务
	/**
	 * Same string as CONTROL_DEVICE_PART_SWITCH; CONTROL_DELETE_TIME_TASK adds an id segment to
	 * this same path.
	 */
	public final static String CONTROL_TIME_TASK = URL_API_HOST + "control/device_part/switch"; // 定时任务
	/**
	 * Fills its single segment through MessageFormat {0}, not String.format.
	 */
	public final static String CONTROL_PART = URL_API_HOST + "comm_modules/module/control_part/info/{0}"; //远程控制器-部件下的配置信息
	/**
	 * Uses a non-positional %s, so String.format consumes the first argument; extra arguments are
	 * ignored.
	 */
	public final static String CONTROL_DELETE_TIME_TASK = URL_API_HOST + "control/device_part/switch/%s"; // 删除任务

	/**
	 * Another message_center path, next to the fault, fire and event record endpoints.
	 */
	public final static String MESSAGE_CENTER_SYSTEM_NOTICE_RECORD  = URL_API_HOST+"message_center/system_notice_record"; // 消息中心-系统通知记录

	/**
	 * Under a graph/ prefix, separate from network_monitor/graph and message_center/graph.
	 */
	public static final String GRAPH_ALARM_SINGLE = URL_API_HOST+"graph/alarm_single"; //首页-报警事件

    //双摄像头
	public static final String GRAPH_DOUBLE_GRAPH = URL_API_HOST+"graph/double_graph";
	/**
	 * Sits beside GRAPH_DOUBLE_GRAPH under the same graph/ prefix.
	 */
	public static final String GRAPH_SINGLE_GRAPH = URL_API_HOST+"graph/single_graph";

	/**
	 * BUILDINGS with one String.format segment added for a single building.
	 */
	public static final String BUILDINGS_ID = URL_API_HOST + "buildings/%1$s";

	/**
	 * Time units counted in seconds, each built from the one before: 60 = 60×1, 3600 = 60×60,
	 * 86400 = 24×3600, 604800 = 7×86400. These are boxed Long values, and only values from -128 to
	 * 127 are guaranteed to come from the Long cache, so compare them with equals() or after
	 * unboxing, never with ==.
	 */
	public static final Long DEFAULT_SECOND = 1L;
	public static final Long DEFAULT_MINUTE = 60L;
	public static final Long DEFAULT_HOUR = 3600L;
	public static final Long DEFAULT_DAY = 86400L;
	public static final Long DEFAULT_WEEK = 604800L;

	/** 风险地图 周安全指数 */
	public final static String RISK_REPORT_SAFETY_INDEX_WEEK = URL_API_HOST + "departments/heat_safety_index_week";
	/**
	 * A single slash, the same character that ends URL_API_HOST and separates path segments here.
	 */
	public static final String URL_SPLITTER = "/";
	/**
	 * An underscore joiner kept beside URL_SPLITTER; it is not part of any path built in this
	 * class.
	 */
	public static final String URL_UNDERLINE = "_";
	/**
	 * Belongs to the alarm_overtime_handle family, like ALARM_OVERTIME_HANDLE_ALARM_COUNT.
	 */
	public static final String ALARM_OVERTIME_HANDLE_HOST_STATEGY_ALARM_COUNT = URL_API_HOST+"alarm_overtime_handle/host_strategy_alarm_count";//火灾自动报警系统-报警设备区域内报警类型统计

	/**
	 * An absolute address that ends with an id= query parameter and has no placeholder, so the id
	 * value is appended by plain concatenation.
	 */
	public static final String DOC = "http://docs.example/#/screeningReport?id=";
	/**
	 * This group reuses the fire/ and security/ prefixes. The malfunction and alarm entries match
	 * FIRE_MALFUNCTION and FIRE_ALARM exactly.
	 */
	public static final String FIRE_STATE = URL_API_HOST + "fire/state";
	public static final String FIRE_ALARM_MALFUNCTION = URL_API_HOST + "fire/malfunction";
	public static final String FIRE_ALARM_ALARM = URL_API_HOST + "fire/alarm";
	public static final String SECURITY_STATE = URL_API_HOST + "security/state";
	public static final String SECURITY_DEFENCE = URL_API_HOST + "security/defence";
}
