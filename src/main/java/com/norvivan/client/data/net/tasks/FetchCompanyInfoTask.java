/*
 * Looks up company info whose serviceName starts with a given prefix: the prefix is escaped,
 * placed in a JSON where clause with a $regex anchored by ^, and sent to the repository's
 * fetchCompanyInfo call.
 */
package com.norvivan.client.data.net.tasks;

import android.util.Log;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.CompanyInfoResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class FetchCompanyInfoTask extends AbstractCloudTask<CompanyInfoResponse> {

    private String companyPrefix;

    public FetchCompanyInfoTask(CloudImpl repository, SubscribeOn subscribeOn, ObserveOn observeOn, String companyPrefix){
        super(repository, subscribeOn, observeOn);
        // Trimmed, so leading or trailing spaces don't become part of the match.
        this.companyPrefix = companyPrefix.trim();

    }

    public FetchCompanyInfoTask(CloudImpl repository){
        super(repository);
    }

    @Override
    public Observable<CompanyInfoResponse> buildObservable() {
        String where = "{\"serviceName\":{\"$regex\":\"^"+escapeForRegexQuery(this.companyPrefix)+"\"}}";
        Log.v("TEST","Task will run with where = " + where);

        return cloudRepository.fetchCompanyInfo(where);
    }

    // Makes the prefix match literally and keeps it inside the JSON string value
    private static String escapeForRegexQuery(String value) {
        if (value == null) {
            return null;
        }
        // For prefix a.b this gives a\.b, a literal dot for the regex.
        String regexEscaped = value.replaceAll("[\\\\^$.|?*+()\\[\\]{}]", "\\\\$0");
        // Then backslashes double and quotes gain one, so a\.b is written as a\\.b inside the JSON
        // string.
        return regexEscaped.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
