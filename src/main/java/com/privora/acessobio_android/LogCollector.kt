/*
 * Keeps log descriptions by key in insertion order, and a repeated key overwrites the earlier
 * value. The status entry lives in its own map, which snapshot nests under "i_info". clear
 * restores status to false.
 */
package com.privora.acessobio_android

class LogCollector : LogSink{

    private var logs = linkedMapOf<String, Any>()

    private var infoMap: MutableMap<String, Any> = mutableMapOf(LogKey.I_INFO_STATUS.key to false)

    override fun record(log: LogEvent) {
        when(log.tag) {
            LogKey.I_INFO_STATUS -> infoMap[log.tag.key] = log.description
            else -> logs[log.tag.key] = log.description
        }
    }


    override fun clear(){
        logs = linkedMapOf()
        infoMap = mutableMapOf(LogKey.I_INFO_STATUS.key to false)
    }

    override fun snapshot(): Map<String, Any> {
        logs[LogKey.I_INFO.key] = infoMap
        return logs
    }


}
