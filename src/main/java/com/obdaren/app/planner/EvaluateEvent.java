/*
 * Carries a planner evaluation as two final values, a target id and a status code, fixed when the
 * event is built.
 */
package com.obdaren.app.planner;

/**
 * 对理财师的评价，由会话页经 EventBus 发给 MainActivity：status 1 满意，0 不满意
 */
public class EvaluateEvent {

    private final String targetId;
    private final int status;

    public EvaluateEvent(String targetId, int status) {
        this.targetId = targetId;
        this.status = status;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getStatus() {
        return status;
    }
}
