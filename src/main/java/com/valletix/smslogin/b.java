package com.valletix.smslogin;

import com.valletix.common.bean.BaseResponse;

/**
 * Base of this module's server replies: the fields that any reply may carry.
 */
public class b extends BaseResponse {
}
