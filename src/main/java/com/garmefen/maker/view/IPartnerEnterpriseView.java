/*
 * Partner company screen contract: companies and industries come as two separate typed lists.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.IndustryInfo;

import java.util.List;

/**
 * Function: 合作企业接口类
 */

public interface IPartnerEnterpriseView extends IBaseInterfacesView {

    void bindData(List<CompanyInfo> list);

    /**
     * Industries come through their own method, apart from the company list in bindData.
     */
    void bindIndustry(List<IndustryInfo> list);
}
