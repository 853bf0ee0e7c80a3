/*
 * Serializable holder for one stage with its ordering number and the MaterialInfo entries under
 * it; it only stores and returns values.
 */
package com.galmetra.android.defaults.tam.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 活动设计中的一个阶段及其下的资料
 */
public class ActStage implements Serializable {

    private String stageId;
    private String stageName;
    /**
     * Boxed Integer, so sorting stages by this value needs a rule for null entries.
     */
    private Integer stageOrder;
    private List<MaterialInfo> materialInfoList;

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public Integer getStageOrder() {
        return stageOrder;
    }

    public void setStageOrder(Integer stageOrder) {
        this.stageOrder = stageOrder;
    }

    /**
     * Returns the stored list reference itself, so changes made by the caller show up in this
     * object; it is null until set.
     */
    public List<MaterialInfo> getMaterialInfoList() {
        return materialInfoList;
    }

    public void setMaterialInfoList(List<MaterialInfo> materialInfoList) {
        this.materialInfoList = materialInfoList;
    }
}
