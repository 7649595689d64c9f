/*
 * Wraps a list of CompanyInfo records in one results field, which stays null until setResult is
 * called.
 */
package com.norvivan.client.domain.entity;

import java.util.List;

public class CompanyInfoResponse {

    public List<CompanyInfo> getResult() {
        return results;
    }

    public void setResult(List<CompanyInfo> results) {
        this.results = results;
    }

    private List<CompanyInfo> results;
}
