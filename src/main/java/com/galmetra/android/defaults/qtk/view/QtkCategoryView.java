package com.galmetra.android.defaults.qtk.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.qtk.domain.CategoryDimensionInfo;

import java.util.List;

/**
 * 功能描述：云听分类页面要调用的View需要继承该类
 */
public interface QtkCategoryView extends BaseMVPView {
    /**
     * 显示分类（维度及其标签）列表
     */
    void showCategory(List<CategoryDimensionInfo> categoryList);
}
