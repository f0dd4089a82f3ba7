/*
 * Mutable holder for one configuration entry: Int fields default to 0, String fields default to
 * null, and nothing here checks the values.
 */
package com.garvanix.iuyeeyxs

/**
 * Times and the history field are plain strings, so any parsing or formatting happens outside this
 * class.
 */
class ConfigRecord {
    /**
     * 主键ID
     */
    var id: Int = 0

    /**
     * 配置key
     */
    var configKey: String? = null

    /**
     * 配置名称
     */
    var name: String? = null

    /**
     * 配置值
     */
    var configValue: String? = null

    /**
     * 类型
     */
    var type: Int = 0

    /**
     * 状态
     */
    var status: Int = 0

    /**
     * 备注
     */
    var remark: String? = null

    /**
     * 是否删除
     */
    var deleted: Int = 0

    /**
     * 历史信息记录
     */
    var lastValues: String? = null

    /**
     * 创建时间
     */
    var createTime: String? = null

    /**
     * 更新时间
     */
    var updateTime: String? = null

    /**
     * 对应的appSource
     */
    var appSource: String? = null

    /**
     * 渠道名称
     */
    var channelName: String? = null
}
