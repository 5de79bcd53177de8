package com.wk.callmodule.data.model

/**
 * 通用的Bean基类
 */

open class ApiResponse(

    var status: Int = 0,
    var code: Int = 0,
    var message: String = ""

)
