/*
 * Keeps user-facing Chinese text and image file names as tables in code. A static initializer
 * fills a private map from constants of the nested enum to strings. It does this once, while the
 * class is initialized, and getString is the only way the shown code reads that map. Callers name
 * a message by enum constant and get back its raw text, which may still hold positional format
 * placeholders, embedded line breaks, padding spaces or HTML-style tags that the caller must
 * handle. The nested drawable class stands apart from the map: its constants are plain image file
 * names or relative paths.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

import java.util.HashMap;

public final class Resources {
    
    /**
     * Keyed by the nested enum named string, which differs from java.lang.String only by case, so
     * the type arguments read as enum key first and text value second. The map is private and only
     * the static block below writes to it. A put for a key already present replaces the earlier
     * value, so for a repeated key the last put in the block wins. Lookup hashes the enum constant
     * itself, so neither the order of the puts nor the order of the enum constants affects any
     * result.
     */
    private static final HashMap<string, String> STRING = new HashMap<>();
    static {
        // The block runs once, during class initialization, before getString can run. The JVM
        // finishes initializing a class before other threads can use its static members, so every
        // put here is visible to all later lookups. Leading and trailing spaces inside values are
        // part of the text, such as the two spaces before these page titles. Trimming them would
        // change how the text lines up where it is shown.
        STRING.put(string.page_title_reg, "  360帐号注册");
        STRING.put(string.page_title_contract, "  360用户服务协议");
        // Each key holds its own value even when the text matches: confirm and profile_btn_save
        // store the same characters, so editing one leaves the other unchanged.
        STRING.put(string.confirm, "确定");
        STRING.put(string.confirm_tips, "您确定吗？");
        STRING.put(string.cancel, "取消");
        STRING.put(string.network_not_connected, "无法连接到网络，请检查您的手机网络设置！");
        // The pay_login_ keys hold failure messages and field texts for the account-and-password
        // login form. Several match serverret_ keys further down in meaning, but they are separate
        // entries with separate values.
        STRING.put(string.pay_login_fail, "登录失败");
        STRING.put(string.pay_login_account_invalid, "帐号不可登录");
        STRING.put(string.pay_login_expiry, "用户会话已过期，请重新登录");
        STRING.put(string.pay_login_name_can_not_be_empty, "帐号不能为空");
        STRING.put(string.pay_login_name_or_pwd_error, "帐号或密码不正确");
        STRING.put(string.pay_login_too_times, "密码错误次数过多，请改天再试");
        // Keys ending in _tip that end with a colon are field labels, and keys ending in _hint_tip
        // hold placeholder text for the same field. The account field and the password field each
        // have one of each kind.
        STRING.put(string.pay_login_user_name_tip, "帐号:");
        STRING.put(string.pay_login_user_name_hint_tip, "用户名/手机号/邮箱");
        STRING.put(string.pay_login_user_pwd_tip, "密码:");
        STRING.put(string.pay_login_user_pwd_hint_tip, "密码");
        STRING.put(string.pay_login_forget_pwd, "找回密码");
        STRING.put(string.pay_qr_register_txt, "手机号一键注册");
        STRING.put(string.pay_login_txt, "立即登录");
        STRING.put(string.pay_security_code_tip, "验证码:");
        STRING.put(string.pay_security_code_hint_tip, "请输入验证码");
        STRING.put(string.pay_click_security_code_tip, "点击验证码,换一张");
        STRING.put(string.pay_security_code_error, "验证码错误");
        // The embedded \n characters break this text into lines, with a blank line between the two
        // bullet points. The same content also exists as separate pieces under the find_pwd_ keys
        // below.
        STRING.put(string.pay_find_password_tip, "• 您可以访问account.example找回密码\n\n• 您也可以通过以下方式联系我们");
        STRING.put(string.pay_iknow_btn, "知道了");
        STRING.put(string.pay_username_or_password_null, "帐号或密码不能为空");
        // The full-width spaces pad this label to four characters before the colon, the same width
        // as the initial-password label on the next put, so the two labels line up. Replacing them
        // with ASCII spaces would break that alignment.
        STRING.put(string.reg_phone_account, "帐　　号：");
        STRING.put(string.reg_phone_pwd, "初始密码：");
        STRING.put(string.reg_phone_set_pwd_tip, "为方便您记忆，可输入新密码");
        STRING.put(string.security_code_tip, "验证码不能为空");
        STRING.put(string.reg_btn, "立即注册");
        STRING.put(string.reg_cancle, "取消注册");
        STRING.put(string.reg_name_tab, "帐号注册");
        STRING.put(string.reg_show_pwd, "  显示密码");
        STRING.put(string.reg_user_contract, " 360用户服务协议");
        // This value is markup, with br and font tags and a color attribute, rather than plain
        // text. It needs an HTML-aware display path; shown as-is, the tags appear literally.
        STRING.put(string.reg_approve_contract,
                "<br/><font color='#ddaa00'>您尚未同意360用户服务协议和体验改进计划</font><br/>");
        STRING.put(string.reg_back_check, "返回勾选");
        STRING.put(string.reg_back_login, "返回登录");
        STRING.put(string.reg_name_empty, "请输入帐号");
        STRING.put(string.reg_name_used, "帐号已经被使用");
        STRING.put(string.reg_name_vacant, "帐号不能为空");
        STRING.put(string.reg_name_invalid, "帐号包含不适当内容");
        // %1$s is a java.util.Formatter positional placeholder that getString returns untouched.
        // Passing this text and 16 to String.format gives the message with 16 in the placeholder's
        // place. If the text is shown without formatting, the placeholder itself is shown.
        STRING.put(string.reg_name_too_long, "帐号太长，请使用%1$s位以内字符");
        STRING.put(string.reg_name_too_short, "帐号太短，请使用%1$s位以上字符");
        STRING.put(string.reg_name_only_digit, "帐号不能为纯数字");
        STRING.put(string.reg_name_start_360U, "帐号不能以 360U开头");
        STRING.put(string.reg_name_with_special, "帐号不能包含特殊字符");
        STRING.put(string.reg_name_have_chinese, "帐号不能包含中文");
        STRING.put(string.reg_mail_format, "邮箱格式错误");
        STRING.put(string.reg_mail_too_long, "邮箱帐号，请使用%1$s位以内字符");
        STRING.put(string.reg_name_hint, "数字字母组合");
        // The four leading and four trailing spaces pad this progress text.
        // real_name_reg_account_process is padded the same way, while reg_set_pwd_process has
        // trailing spaces only.
        STRING.put(string.reg_account_process, "    正在创建帐号...    ");
        STRING.put(string.reg_account_vacant, "帐号不能为空");
        STRING.put(string.reg_account_type, "帐号类型不合法");
        STRING.put(string.reg_account_length, "帐号长度不合法");
        STRING.put(string.reg_account_invalid, "帐号不合法");
        STRING.put(string.reg_account_used, "帐号已存在");
        // Putting reg_account_invalid again stores identical text, so the map still holds a single
        // entry for that key, with this value.
        STRING.put(string.reg_account_invalid, "帐号不合法");
        STRING.put(string.reg_phone_tips1, "将使用当前手机号码作为您的360帐号");
        STRING.put(string.reg_phone_tips2, "将用您的手机发送验证短信");
        STRING.put(string.reg_phone_invalid, "网络请求超时！ 您可以使用帐号快速注册");
        STRING.put(string.reg_phone_inuse, "手机号码已被注册过！您可以使用帐号快速注册");
        STRING.put(string.reg_phone_no_sim, "未检测到SIM卡！您可以使用帐号快速注册");
        STRING.put(string.reg_phone_success, "注册成功");
        STRING.put(string.reg_start_game, "进入游戏");
        STRING.put(string.reg_setpwd_start_game, "设置密码并进入游戏");
        STRING.put(string.reg_set_pwd_fail, "设置密码失败");
        STRING.put(string.reg_set_pwd_process, "正在设置密码...    ");
        STRING.put(string.reg_phone_used_dlg_tip, "若忘记密码，可在此处重置密码");
        STRING.put(string.reg_resetpwd_start_game, "重置密码并进入游戏");
        STRING.put(string.reg_pwd_empty, "请输入密码");
        // This template takes two arguments, which land before and after the dash. String.format
        // with 6 and 20 gives text that starts with 6-20 followed by the word for characters.
        STRING.put(string.reg_pwd_hint, "%1$s-%2$s个字符");
        STRING.put(string.reg_pwd_invalid, "密码不合法");
        STRING.put(string.reg_pwd_too_long, "密码太长，请使用%1$s位以内字符");
        STRING.put(string.reg_pwd_too_short, "密码太短，请使用%1$s位以上字符");
        STRING.put(string.reg_pwd_poor, "密码过于简单，安全级别太低");
        STRING.put(string.reg_req_source, "请求来源不合法");
        STRING.put(string.reg_encryption_invalid, "加密方式不合法");
        STRING.put(string.reg_mid_invalid, "客户端产品标示mid不合法");
        STRING.put(string.reg_network_error, "网络错误，注册失败！");
        // The account name passed as %1$s is inserted inside a colored font element. Format the
        // template first, then hand the result to the markup renderer. The + between literals only
        // wraps the source line; the compiler joins them into one constant string.
        STRING.put(string.reg_success,
                "<br/><font>注册成功！</font><br/>360帐号: <font color='#55aa55'>%1$s</font><br/>"
                        + "<font color='#ddaa00'>该账户可在360所以产品中使用</font><br/>");
        STRING.put(string.reg_verify_need, "连续注册过多，请输入验证码");
        STRING.put(string.reg_verify_error, "验证码不合法");
        STRING.put(string.install_failed_cos_io, "读写失败导致无法安装");
        STRING.put(string.login_ongoing, "正在登录……");
        STRING.put(string.switch_account, "切换帐号");
        STRING.put(string.user360, "360帐号");
        STRING.put(string.mail_choice_title, "选择电子邮件客户端");
        // The leading space in these two labels is part of the text. The contact address is a
        // separate key, and find_pwd_email repeats that address together with its label in one
        // string.
        STRING.put(string.kefu_email_tips, " 客服邮箱：");
        STRING.put(string.kefu_email, "service@support.example");
        STRING.put(string.feedback_label, " 用户反馈：");
        STRING.put(string.feedback_tips, " 进入反馈页面");
        STRING.put(string.real_name_reg_logo_tip, "  360手机游戏实名注册");
        STRING.put(string.real_name_reg_btn, "进入游戏");
        STRING.put(string.real_name_reg_tip, "根据《网游游戏管理暂行办法》，手机游戏用户需使用有效身份证进行实名注册。");
        // A full-width space pads the name label to three characters, matching the three
        // characters of the ID label that follows.
        STRING.put(string.real_name_reg_name_tip, "姓　名：");
        STRING.put(string.real_name_reg_id_number_tip, "身份证：");
        STRING.put(string.real_name_reg_name_hint, "张三");
        STRING.put(string.real_name_reg_id_number_hint, "420106198205192017");
        STRING.put(string.real_name_reg_name_input_right_name, "请输入正确的姓名");
        STRING.put(string.real_name_reg_id_number_input_right_number, "请输入正确身份证号");
        STRING.put(string.real_name_reg_account_process, "    正在实名注册...    ");
        STRING.put(string.reg_user_experience, "体验改进计划");
        STRING.put(string.page_tile_experience, "  体验改进计划");
        STRING.put(string.reg_user_experience_join, "参加用户体验改进计划");
        // time_out, io_exception and ssl_exception are named after kinds of request failure. They
        // hold the messages for a timeout, a general request failure and a failed server
        // connection; the last one asks the user to set the phone date correctly and retry.
        STRING.put(string.time_out, "请求超时，请稍后再试～");
        STRING.put(string.io_exception, "请求失败，请稍后再试～");
        STRING.put(string.ssl_exception, "连接服务器失败，请正确设置手机日期后重试");
        STRING.put(string.apn_wap_tips, "wap接入点异常，请切换网络至net接入点");
        STRING.put(string.phone_number, "手机号：");
        STRING.put(string.verify_phone_number_message, "绑定手机号可以找到更多好友，还能用于找回密码哦~");
        STRING.put(string.verify_phone_number_hint, "用于接收验证短信");
        STRING.put(string.verify_phone_number_action, "验证手机号");
        STRING.put(string.verify_phone_number_progress, "正在验证手机号......");
        // sms_code ends in a full-width colon, while pay_security_code_tip uses an ASCII colon.
        // Labels that read the same therefore still differ in width and are not interchangeable in
        // tight layouts.
        STRING.put(string.sms_code, "验证码：");
        STRING.put(string.verify_bind_phone_title, "绑定手机号");
        STRING.put(string.verify_unbind_phone_title, "解绑手机号");
        STRING.put(string.verify_phone_number_bind_current, "绑定当前手机号");
        STRING.put(string.verify_phone_number_bind_other, "绑定其他手机号");
        STRING.put(string.verify_phone_number_request_timeout, "绑定请求超时");
        STRING.put(string.verify_phone_number_phone_has_bind, "该手机号已被绑定，请输入其他手机号");
        STRING.put(string.verify_phone_number_account_has_bind, "该360帐号已经绑定过其他手机号");
        STRING.put(string.verify_phone_number_other_tip, "绑定当前手机号失败，请绑定其它手机号");
        STRING.put(string.verify_phone_number_wrong, "获取校验码失败，请稍后重试");
        // verify_sms_code_message and reg_wait_sms_tip store the same sentence under two keys, so
        // changing one does not change the other.
        STRING.put(string.verify_sms_code_message, "已向您的手机发送短信验证码，邮递员已经在路上了哦...");
        STRING.put(string.verify_sms_code_hint, "输入验证码");
        STRING.put(string.verify_sms_code_action, "立刻绑定手机");
        STRING.put(string.verify_sms_code_progress, "手机号绑定成功！");
        STRING.put(string.verify_sms_code_refresh, "重新获取");
        // The error_ keys split phone-number and SMS-code problems into empty, invalid and
        // wrong-length cases, each with its own message. The two _server keys that end this group
        // cover a wrong code and too many wrong attempts.
        STRING.put(string.error_empty_phone_number, "请输入手机号");
        STRING.put(string.error_empty_sms_code, "请输入验证码");
        STRING.put(string.error_invaid_phone_number, "手机号无效，请重新输入");
        STRING.put(string.error_invaid_phone_number_len, "手机号长度不正确");
        STRING.put(string.error_invaid_sms_code, "验证码输入不正确");
        STRING.put(string.error_invaid_sms_code_len, "验证码长度不正确");
        STRING.put(string.error_timeout, "请求超时");
        STRING.put(string.error_invaid_sms_code_server, "短信验证码错误");
        STRING.put(string.error_try_sms_code_too_more_server, "验证码错误次数过多，请改天再试");
        STRING.put(string.login_success, "登录成功!");
        // find_pwd_tip_1, find_pwd_url, find_pwd_tip_2 and find_pwd_email carry the content of
        // pay_find_password_tip as separate pieces without embedded line breaks, so each piece can
        // go in its own view.
        STRING.put(string.find_pwd_tip_1, "您可以通过手机或电脑");
        STRING.put(string.find_pwd_url, "访问account.example找回密码");
        STRING.put(string.find_pwd_tip_2, "您也可以通过以下方式联系我们");
        STRING.put(string.find_pwd_email, "客服邮箱：service@support.example");
        // These are alternative messages for the account-entry step of password recovery. tip1_2
        // and tip1_3 differ only in that tip1_2 also offers to register the name right away.
        STRING.put(string.find_pwd_input_tip1_1, "已绑定手机号，通过手机验证找回");
        STRING.put(string.find_pwd_input_tip1_2, "抱歉，帐号不存在，您可以立即抢注或核对后重新输入账号");
        STRING.put(string.find_pwd_input_tip1_3, "抱歉，帐号不存在，请核对后重新输入账号");
        STRING.put(string.find_pwd_input_edit_hint, "请输入帐号/绑定的手机号");
        STRING.put(string.find_pwd_input_edit_txt, "帐号：");
        STRING.put(string.find_pwd_input_btn_txt, "验证身份");
        STRING.put(string.find_pwd_input_tip2, "未绑定手机号，通过其他方式找回");
        STRING.put(string.reg_wait_sms_tip, "已向您的手机发送短信验证码，邮递员已经在路上了哦...");
        STRING.put(string.reg_wait_sms_edit_code_txt, "验证码：");
        STRING.put(string.reg_wait_sms_refetch_btn_txt, "重新获取");
        STRING.put(string.reg_wait_sms_btn_txt, "立即注册");
        STRING.put(string.reset_pwd_sms_send, "已向您的手机发送短信验证码");
        STRING.put(string.reset_pwd_sms_code_input_hint, "输入验证码");
        STRING.put(string.reset_pwd_refetch_btn_txt, "重新获取");
        STRING.put(string.reset_pwd_newpwd_txt, "新密码：");
        // The range in this hint is fixed text, not a template. It does not follow the arguments
        // given to reg_pwd_hint, reg_pwd_too_short or reg_pwd_too_long, so the numbers there and
        // here are independent.
        STRING.put(string.reset_pwd_newpwd_hint, "6-20个字符，区分大小写");
        STRING.put(string.reset_pwd_btn_txt, "重置密码并进入游戏");
        STRING.put(string.reset_pwd_sms_code_getted_txt, "已自动为您获取了验证码：");
        STRING.put(string.use_other_phone_tip, "您可以使用其他手机号进行注册");
        STRING.put(string.use_other_phone_tip2, "使用手机号注册可以找到更多好友");
        STRING.put(string.use_other_phone_edit_txt, "手机号：");
        STRING.put(string.use_other_phone_edit_hint, "用于接收验证短信");
        STRING.put(string.use_ohter_phone_btn, "验证身份");
        STRING.put(string.use_other_phone_second_choice, "您也可以用用户名注册");
        // The serverret_ keys hold messages for results reported back by a server, such as a
        // disabled account, a missing account or too many SMS sends in a day. Several repeat text
        // stored under other keys; for example, serverret_account_empty, reg_name_vacant and
        // pay_login_name_can_not_be_empty all hold the same sentence.
        STRING.put(string.serverret_account_disabled, "帐号被封禁，请改天再试");
        STRING.put(string.serverret_account_invalid, "该帐号已经失效");
        STRING.put(string.serverret_phonenum_empty, "手机号不能为空");
        STRING.put(string.serverret_phone_length, "手机号长度不合法");
        STRING.put(string.serverret_login_failed, "登录失败");
        STRING.put(string.serverret_account_empty, "帐号不能为空");
        STRING.put(string.serverret_account_length, "帐号长度不合法");
        STRING.put(string.serverret_account_not_exist, "帐号不存在");
        STRING.put(string.serverret_pwd_set_toomuch_times, "重设密码次数过多，请改天再试");
        STRING.put(string.serverret_smscode_empty, "短信验证码不能为空");
        STRING.put(string.serverret_smscode_wrong, "短信验证码错误");
        STRING.put(string.serverret_smscode_wrong_toomuch_times, "验证码错误次数过多，请改天再试");
        STRING.put(string.serverret_phonenum_invilad, "手机号无效,请重新输入");
        STRING.put(string.serverret_account_has_phonenum, "360帐号已经绑定过手机号了");
        STRING.put(string.serverret_phonenum_bind_other_account, "手机号已绑定至其他360帐号");
        STRING.put(string.serverret_resetpwd_toomuch_times, "重设密码次数过多，请改天再试");
        STRING.put(string.serverret_sms_send_toomuch_times, "同一手机当天发送短信次数超限");
        STRING.put(string.serverret_account_format_wronge, "帐号不合法");
        STRING.put(string.serverret_autch_wronge_toomuch_times, "验证码错误次数过多，请稍后重试");
        // The nickname limits appear only inside the message text: at most 14 characters or 7
        // Chinese characters, and at least 2 characters. No code in this class checks a nickname
        // against them.
        STRING.put(string.profile_modify_nickname_errtip_success, "修改成功");
        STRING.put(string.profile_modify_nickname_errtip_name_empty, "昵称不能为空");
        STRING.put(string.profile_modify_nickname_errtip_name_no_user, "用户不存在");
        STRING.put(string.profile_modify_nickname_errtip_name_invailed, "昵称包含不适当内容");
        STRING.put(string.profile_modify_nickname_errtip_name_used, "昵称已被使用");
        STRING.put(string.profile_modify_nickname_errtip_name_alldigtal, "昵称不能全部是数字");
        STRING.put(string.profile_modify_nickname_errtip_name_360U, "昵称不能以360U开头");
        STRING.put(string.profile_modify_nickname_errtip_name_specialCode, "昵称不能包含特殊字符");
        STRING.put(string.profile_modify_nickname_errtip_authentication_fail, "用户验证失败需重新登录");
        STRING.put(string.profile_modify_nickname_errtip_name_too_long, "昵称过长（超过14个字符、7个汉字）");
        STRING.put(string.profile_modify_nickname_errtip_name_too_short, "昵称过短（少于2个字符）");
        STRING.put(string.profile_modify_nickname_errtip_modified_fail, "网络错误，无法修改昵称");
        STRING.put(string.profile_modify_nickname_errtip_modified_more, "帐号信息修改次数超限，请改天再试");
        // The headshot messages likewise write their limits into plain text: a 3M maximum size,
        // and jpg and png as the only formats.
        STRING.put(string.profile_modify_headshot_errtip_success, "修改成功");
        STRING.put(string.profile_modify_headshot_errtip_authentication_fail, "用户验证失败需重新登录");
        STRING.put(string.profile_modify_headshot_errtip_no_file, "没有上传图片");
        STRING.put(string.profile_modify_headshot_errtip_size_error, "头像尺寸不正确");
        STRING.put(string.profile_modify_headshot_errtip_format_error, "只支持jpg、png格式头像");
        STRING.put(string.profile_modify_headshot_errtip_image_file_error, "图片资源文件错误");
        STRING.put(string.profile_modify_headshot_errtip_size_overflow, "图片最大允许3M");
        STRING.put(string.profile_modify_headshot_errtip_upload_fail, "网络错误，无法修改头像");
        STRING.put(string.profile_modify_headshot_errtip_file_null, "修改头像失败");
        STRING.put(string.profile_modify_headshot_errtip_upload_more, "帐号信息修改次数超限，请改天再试");
        STRING.put(string.profile_modify_headshot_toast_no_gallery, "对不起，您的手机没有安装图库");
        STRING.put(string.profile_modify_headshot_toast_no_thumbnail, "截取头像失败");
        STRING.put(string.profile_upload_ongoing, "正在保存头像......");
        STRING.put(string.profile_take_picture, "马上拍照");
        STRING.put(string.profile_native_album, "本地相册");
        STRING.put(string.profile_btn_save, "确定");
        // The \n splits this short label into two lines of two characters each.
        STRING.put(string.profile_recommend_pic, "推荐\n头像");
        // login_onekey_first_title and login_onekey_first_title_nogame are alternative titles for
        // the same spot. The second title says an SMS will be sent to verify identity and that the
        // phone number becomes the account.
        STRING.put(string.login_onekey_first_title, "立即进入");
        STRING.put(string.login_onekey_second_title, "将发送短信验证身份，手机号即帐号");
        STRING.put(string.login_onekey_first_title_nogame, "一键登录");
        STRING.put(string.login_onekey_other_account, "360已有帐号登录");
        STRING.put(string.phone_check_failed, "手机号验证失败");
        STRING.put(string.reg_quick_register, "快速注册");
        STRING.put(string.serverret_phonenum_bind_phonenum_has_used, "手机号已被绑定");
        STRING.put(string.login_password_is, "登录密码：");
        STRING.put(string.input_password_hint, "请输入登录密码");
        STRING.put(string.next_step, "下一步");
        // The placeholder takes the already-bound value, such as the bound phone number passed to
        // String.format. The rest of the sentence says that changing the binding requires
        // verifying the user's identity.
        STRING.put(string.modify_bind_text, "您已绑定%1$s，修改绑定手机号，需验证用户身份");
        STRING.put(string.set_user_name_note,
                "您是手机号注册用户，为避免解绑后无法登录，请设置登录用户名");
        STRING.put(string.pay_login_not_exist, "用户不存在");
        STRING.put(string.suggest_name_none_tips, "用户名已被占用");
        STRING.put(string.name_set_error, "设置用户名失败，请稍后重试");
        STRING.put(string.reinput_card_password, "请输入密码");
        STRING.put(string.unbind_phone_input_pwd_too_times, "密码错误次数超限，请改天再试。");
        STRING.put(string.error_card_password, "密码错误，请重新输入");
        STRING.put(string.unbind_fail_tips, "解绑失败，请稍后重试！");
        STRING.put(string.unbind_success_tips, "解绑成功！");
        STRING.put(string.pls_login_to_continue, "请重新登录再操作");
        // The placeholder takes the phone number the code was sent to, while the code length of 6
        // is fixed in the text.
        STRING.put(string.verify_sms_code_message_1, "请输入发送至手机%1$s的6位校验码，完成绑定");
        STRING.put(string.bind_phone_comment2,
                "请绑定本人手机号，出现支付风险时用于接收短信校验码。");
        STRING.put(string.no_web_brower_tip, "对不起，您的手机没有安装浏览器");
        STRING.put(string.no_mail_client_tip, "对不起，您的手机没有安装邮件客户端");
    }
    
    /**
     * Returns the text stored for id, or null when the static block made no put for that constant.
     * A null id also yields null, since HashMap accepts a null key and finds no entry for it. The
     * value comes back as a raw template, so placeholders such as %1$s and HTML tags reach the
     * caller unprocessed, and the caller must format or render them.
     */
    public static String getString(string id) {
        return STRING.get(id);
    }
    
    /**
     * The constants are the map keys above. Their declaration order differs from the put order and
     * does not matter, because lookups never use ordinals. Removing or renaming a constant breaks
     * compilation of its put in the static block. Adding a constant without a matching put leaves
     * getString returning null for it.
     */
    public enum string {
        confirm,
        cancel,
        network_not_connected,
        pay_login_expiry,
        pay_login_account_invalid,
        pay_login_name_can_not_be_empty,
        pay_login_name_or_pwd_error,
        pay_login_too_times,
        pay_login_fail,
        pay_login_user_name_tip,
        pay_login_user_pwd_tip,
        pay_login_user_name_hint_tip,
        pay_login_user_pwd_hint_tip,
        pay_login_forget_pwd,
        pay_qr_register_txt,
        pay_login_txt,
        pay_security_code_tip,
        pay_security_code_hint_tip,
        pay_click_security_code_tip,
        pay_security_code_error,
        pay_find_password_tip,
        pay_iknow_btn,
        pay_username_or_password_null,
        reg_phone_account,
        reg_phone_pwd,
        reg_phone_set_pwd_tip,
        security_code_tip,
        page_title_reg,
        page_title_contract,
        page_tile_experience,
        reg_btn,
        reg_cancle,
        reg_name_tab,
        reg_show_pwd,
        reg_user_contract,
        reg_approve_contract,
        reg_user_experience,
        reg_back_check,
        reg_back_login,
        reg_name_hint,
        reg_name_used,
        reg_name_vacant,
        reg_name_invalid,
        reg_name_empty,
        reg_name_too_short,
        reg_name_too_long,
        reg_name_only_digit,
        reg_name_start_360U,
        reg_name_with_special,
        reg_name_have_chinese,
        reg_mail_format,
        reg_mail_too_long,
        reg_account_process,
        reg_account_vacant,
        reg_account_type,
        reg_account_length,
        reg_account_invalid,
        reg_account_used,
        reg_pwd_hint,
        reg_pwd_invalid,
        reg_pwd_empty,
        reg_pwd_poor,
        reg_pwd_too_short,
        reg_pwd_too_long,
        reg_req_source,
        reg_encryption_invalid,
        reg_mid_invalid,
        reg_network_error,
        reg_success,
        reg_phone_tips1,
        reg_phone_tips2,
        reg_phone_invalid,
        reg_phone_inuse,
        reg_phone_no_sim,
        reg_phone_success,
        reg_start_game,
        reg_setpwd_start_game,
        reg_set_pwd_fail,
        reg_set_pwd_process,
        reg_phone_used_dlg_tip,
        reg_resetpwd_start_game,
        reg_verify_need,
        reg_verify_error,
        install_failed_cos_io,
        login_ongoing,
        switch_account,
        user360,
        mail_choice_title,
        kefu_email_tips,
        kefu_email,
        feedback_tips,
        feedback_label,
        real_name_reg_logo_tip,
        real_name_reg_btn,
        real_name_reg_tip,
        real_name_reg_name_tip,
        real_name_reg_id_number_tip,
        real_name_reg_name_hint,
        real_name_reg_id_number_hint,
        real_name_reg_name_input_right_name,
        real_name_reg_id_number_input_right_number,
        real_name_reg_account_process,
        reg_user_experience_join,
        time_out,
        io_exception,
        ssl_exception,
        confirm_tips,
        apn_wap_tips,
        phone_number,
        verify_phone_number_message,
        verify_phone_number_hint,
        verify_phone_number_action,
        verify_phone_number_progress,
        sms_code,
        verify_bind_phone_title,
        verify_unbind_phone_title,
        verify_phone_number_bind_current,
        verify_phone_number_bind_other,
        verify_phone_number_request_timeout,
        verify_phone_number_phone_has_bind,
        verify_phone_number_account_has_bind,
        verify_phone_number_other_tip,
        verify_phone_number_wrong,
        verify_sms_code_message,
        verify_sms_code_hint,
        verify_sms_code_action,
        verify_sms_code_progress,
        verify_sms_code_refresh,
        error_empty_phone_number,
        error_empty_sms_code,
        error_invaid_phone_number,
        error_invaid_phone_number_len,
        error_invaid_sms_code,
        error_invaid_sms_code_len,
        error_timeout,
        error_invaid_sms_code_server,
        error_try_sms_code_too_more_server,
        login_success,
        find_pwd_tip_1,
        find_pwd_url,
        find_pwd_tip_2,
        find_pwd_email,
        find_pwd_input_tip1_1,
        find_pwd_input_tip1_2,
        find_pwd_input_tip1_3,
        find_pwd_input_edit_hint,
        find_pwd_input_edit_txt,
        find_pwd_input_btn_txt,
        find_pwd_input_tip2,
        reg_wait_sms_tip,
        reg_wait_sms_edit_code_txt,
        reg_wait_sms_refetch_btn_txt,
        reg_wait_sms_btn_txt,
        reset_pwd_sms_send,
        reset_pwd_sms_code_input_hint,
        reset_pwd_refetch_btn_txt,
        reset_pwd_newpwd_txt,
        reset_pwd_newpwd_hint,
        reset_pwd_btn_txt,
        reset_pwd_sms_code_getted_txt,
        use_other_phone_tip,
        use_other_phone_tip2,
        use_other_phone_edit_txt,
        use_other_phone_edit_hint,
        use_ohter_phone_btn,
        use_other_phone_second_choice,
        serverret_account_disabled,
        serverret_account_invalid,
        serverret_phonenum_empty,
        serverret_phone_length,
        serverret_login_failed,
        serverret_account_empty,
        serverret_account_length,
        serverret_account_not_exist,
        serverret_pwd_set_toomuch_times,
        serverret_smscode_empty,
        serverret_smscode_wrong,
        serverret_smscode_wrong_toomuch_times,
        serverret_phonenum_invilad,
        serverret_account_has_phonenum,
        serverret_phonenum_bind_other_account,
        serverret_resetpwd_toomuch_times,
        serverret_sms_send_toomuch_times,
        serverret_account_format_wronge,
        serverret_autch_wronge_toomuch_times,
        profile_modify_nickname_errtip_success,
        profile_modify_nickname_errtip_name_empty,
        profile_modify_nickname_errtip_name_no_user,
        profile_modify_nickname_errtip_name_invailed,
        profile_modify_nickname_errtip_name_used,
        profile_modify_nickname_errtip_name_alldigtal,
        profile_modify_nickname_errtip_name_360U,
        profile_modify_nickname_errtip_name_specialCode,
        profile_modify_nickname_errtip_authentication_fail,
        profile_modify_nickname_errtip_name_too_long,
        profile_modify_nickname_errtip_name_too_short,
        profile_modify_nickname_errtip_modified_fail,
        profile_modify_nickname_errtip_modified_more,
        profile_modify_headshot_errtip_success,
        profile_modify_headshot_errtip_authentication_fail,
        profile_modify_headshot_errtip_no_file,
        profile_modify_headshot_errtip_size_error,
        profile_modify_headshot_errtip_format_error,
        profile_modify_headshot_errtip_image_file_error,
        profile_modify_headshot_errtip_size_overflow,
        profile_modify_headshot_errtip_upload_fail,
        profile_modify_headshot_errtip_file_null,
        profile_modify_headshot_errtip_upload_more,
        profile_modify_headshot_toast_no_gallery,
        profile_modify_headshot_toast_no_thumbnail,
        profile_upload_ongoing,
        profile_take_picture,
        profile_native_album,
        profile_btn_save,
        profile_recommend_pic,
        login_onekey_first_title,
        login_onekey_second_title,
        login_onekey_first_title_nogame,
        login_onekey_other_account,
        phone_check_failed,
        reg_quick_register,
        serverret_phonenum_bind_phonenum_has_used,
        login_password_is,
        input_password_hint,
        next_step,
        modify_bind_text,
        set_user_name_note,
        pay_login_not_exist,
        suggest_name_none_tips,
        name_set_error,
        reinput_card_password,
        unbind_phone_input_pwd_too_times,
        error_card_password,
        unbind_fail_tips,
        unbind_success_tips,
        pls_login_to_continue,
        verify_sms_code_message_1,
        bind_phone_comment2,
        no_web_brower_tip,
        no_mail_client_tip;
    }
    
    /**
     * Holds image file names and relative paths as static final String constants; nothing in this
     * class reads them. Each is a compile-time constant, so javac copies its value into every
     * class that reads it. A changed value therefore reaches those classes only after they are
     * recompiled.
     */
    public static final class drawable {
        /**
         * The .9.png suffix follows the Android nine-patch naming convention, which marks images
         * whose one-pixel border defines stretchable areas. Plain .png names mark ordinary images,
         * so swapping one kind for the other changes how the image scales.
         */
        public static final String button_gray_disable = "button_gray_disable.9.png";
        public static final String button_gray_normal = "button_gray_normal.9.png";
        public static final String reg_title_btn_back_normal = "reg_title_btn_back_normal.png";
        public static final String reg_title_btn_back_press = "reg_title_btn_back_press.png";
        public static final String button_gray_press = "button_gray_press.9.png";
        public static final String qihoo_loadingmotion = "qihoo_loadingmotion.png";
        public static final String switch_btn_left = "switch_btn_left.png";
        public static final String del = "del.png";
        public static final String box_on = "box_on.png";
        public static final String box_off = "box_off.png";
        public static final String qihoo_pay_dialog_bg = "qihoo_pay_dialog_bg.9.png";
        public static final String load_success = "load_success.png";
        public static final String select_o = "select_o.png";
        public static final String toast_bg = "toast_bg.9.png";
        public static final String dr_btn_normal = "dr_btn_normal.9.png";
        public static final String dr_btn_press = "dr_btn_press.9.png";
        public static final String register_logo = "register_logo.png";
        public static final String dropdown_btn_normal = "dropdown_btn_normal.png";
        public static final String dropdown_btn_press = "dropdown_btn_press.png";
        /**
         * The trailing underscore is part of both the field name and the file name, so
         * dropdown_btn_normal_ and dropdown_btn_normal refer to two different files.
         */
        public static final String dropdown_btn_normal_ = "dropdown_btn_normal_.png";
        public static final String dropdown_btn_press_ = "dropdown_btn_press_.png";
        public static final String switch_btn_bg = "switch_btn_bg.9.png";
        public static final String reg_logo = "reg_logo.png";
        public static final String close_btn_normal = "close_btn_normal.png";
        public static final String close_btn_press = "close_btn_press.png";
        public static final String set_nick_title = "set_nick_title.png";
        public static final String reg_tab_bg_off = "reg_tab_bg_off.9.png";
        public static final String reg_tab_bg_on_right = "reg_tab_bg_on_right.9.png";
        public static final String reg_title_bg = "reg_title_bg.9.png";
        public static final String profile_title_bg = "profile_title_bg.png";
        public static final String login_logo = "login_logo.png";
        public static final String qihoo_pup_bg = "qihoo_pup_bg.9.png";
        public static final String qihoo_textbox = "qihoo_textbox.9.png";
        public static final String game_login_bg_lan = "game_login_bg_lan.9.png";
        public static final String game_login_bg_por = "game_login_bg_por.9.png";
        public static final String zc_btn_normal = "zc_btn_normal.9.png";
        public static final String zc_btn_press = "zc_btn_press.9.png";
        public static final String qihoo_gray_button_normal = "qihoo_gray_button_normal.9.png";
        public static final String qihoo_gray_button_press = "qihoo_gray_button_press.9.png";
        public static final String qihoo_btn_red_normal = "qihoo_btn_red_normal.9.png";
        public static final String qihoo_btn_red_pressed = "qihoo_btn_red_pressed.9.png";
        public static final String wait_bg = "wait_bg.9.png";
        public static final String tip_bg = "tip_bg.9.png";
        /**
         * Field names and file names do not always match. This field points to
         * phone_num_get_failed_title.png, and the next three drop the dlg part of their names, so
         * search by the string value when looking for a file.
         */
        public static final String no_phone_num_dlg_title = "phone_num_get_failed_title.png";
        public static final String no_simcard_dlg_title = "no_simcard_title.png";
        public static final String reset_pwd_dlg_title = "reset_pwd_title.png";
        public static final String find_pwd_dlg_title = "find_pwd_title.png";
        public static final String phone_used_dlg_title = "phone_used_dlg_title.png";
        public static final String reg_tip = "reg_tip.png";
        public static final String reg_success_title = "reg_success_title.png";
        public static final String reg_360account_title = "reg_360account_title.png";
        public static final String known_btn_normal = "known_btn_normal.9.png";
        public static final String known_btn_press = "known_btn_press.9.png";
        public static final String line = "line.9.png";
        public static final String input_box_ = "input_box_.9.png";
        public static final String drop_down = "drop_down.9.png";
        public static final String dialog_bg = "dialog_bg.9.png";
        /**
         * dot_png keeps the extension in its field name, while its value is just dot.png.
         */
        public static final String dot_png = "dot.png";
        public static final String check_phone_title = "check_phone_title.png";
        public static final String checkphone_resetpwd_title = "checkphone_resetpwd_title.png";
        public static final String bind_phone_title = "bind_phone_title.png";
        public static final String bind_phone_button_normal = "bind_phone_button_normal.9.png";
        public static final String bind_phone_button_pressed = "bind_phone_button_pressed.9.png";
        public static final String login_onekey_title = "login_onekey_title.png";
        public static final String login_onekey_button = "login_onekey_button.9.png";
        public static final String login_onekey_cellphone = "login_onekey_cellphone.png";
        public static final String login_onekey_separator = "login_onekey_separator.9.png";
        public static final String login_onekey_other_account = "login_onekey_other_account.png";
        public static final String login_bg = "login_bg.9.png";
        public static final String bind_phone_other_indicator = "bind_phone_other_indicator.png";
        public static final String login_onekey_bg_t = "login_onekey_bg_t.9.png";
        public static final String login_onekey_bg_b = "login_onekey_bg_b.9.png";
        /**
         * These values carry an Mdpi/ directory prefix and reuse the base names of earlier
         * constants, so each points to a file of the same name inside that directory. The _mdpi
         * suffix on the field name is what tells them apart in code. The double underscore in the
         * dropdown and input_box fields keeps the trailing underscore of the base name before
         * _mdpi is added.
         */
        public static final String dropdown_btn_normal_mdpi = "Mdpi/dropdown_btn_normal.png";
        public static final String dropdown_btn_press_mdpi = "Mdpi/dropdown_btn_press.png";
        public static final String dropdown_btn_normal__mdpi = "Mdpi/dropdown_btn_normal_.png";
        public static final String dropdown_btn_press__mdpi = "Mdpi/dropdown_btn_press_.png";
        public static final String input_box__mdpi = "Mdpi/input_box_.9.png";
        public static final String known_btn_normal_mdpi = "Mdpi/known_btn_normal.9.png";
        public static final String known_btn_press_mdpi = "Mdpi/known_btn_press.9.png";
        public static final String zc_btn_normal_mdpi = "Mdpi/zc_btn_normal.9.png";
        public static final String zc_btn_press_mdpi = "Mdpi/zc_btn_press.9.png";
        public static final String dr_btn_normal_mdpi = "Mdpi/dr_btn_normal.9.png";
        public static final String dr_btn_press_mdpi = "Mdpi/dr_btn_press.9.png";
        public static final String box_on_mdpi = "Mdpi/box_on.png";
        public static final String box_off_mdpi = "Mdpi/box_off.png";
        public static final String bind_phone_popup_message_arrow = "bind_phone_popup_message_arrow.png";
        /**
         * The profile_ constants group head pictures and button images: a generic head image, a
         * default picture, four numbered pictures and a picture frame, plus left and right buttons
         * that each have normal, press and icon images.
         */
        public static final String profile_head = "profile_head.png";
        public static final String profile_head_pic_default = "profile_head_pic_default.png";
        public static final String profile_head_pic1 = "profile_head_pic1.png";
        public static final String profile_head_pic2 = "profile_head_pic2.png";
        public static final String profile_head_pic3 = "profile_head_pic3.png";
        public static final String profile_head_pic4 = "profile_head_pic4.png";
        public static final String profile_pics = "profile_pics.9.png";
        public static final String profile_left_button_normal = "profile_left_button_normal.9.png";
        public static final String profile_left_button_press = "profile_left_button_press.9.png";
        public static final String profile_left_button_icon = "profile_left_button_icon.png";
        public static final String profile_right_button_normal = "profile_right_button_normal.9.png";
        public static final String profile_right_button_press = "profile_right_button_press.9.png";
        public static final String profile_right_button_icon = "profile_right_button_icon.png";   
    }
    
}
