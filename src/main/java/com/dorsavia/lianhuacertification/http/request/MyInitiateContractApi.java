/*
 * Paged, filterable contract query: page number, page size, type and a condition string are stored
 * through chained setters and go to one fixed path.
 */
package com.dorsavia.lianhuacertification.http.request;

import com.hjq.http.config.IRequestApi;

public class MyInitiateContractApi implements IRequestApi {
    /**
     * All four fields stay null unless set, and no defaults or validation are applied in this
     * class.
     */
    private String pageNo;
    private String pageSize;
    private String type;
    private String condition;

    public MyInitiateContractApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public MyInitiateContractApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public MyInitiateContractApi setType(String type) {
        this.type = type;
        return this;
    }

    public MyInitiateContractApi setCondition(String condition) {
        this.condition = condition;
        return this;
    }

    @Override
    public String getApi() {
        return "contract/querycontract/isponsor";
    }
}
