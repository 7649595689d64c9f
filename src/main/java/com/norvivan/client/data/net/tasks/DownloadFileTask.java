/*
 * Fetches a file by URL through the repository's downloadFile call and returns the raw Retrofit
 * response with its OkHttp body.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

public class DownloadFileTask extends AbstractCloudTask<Response<ResponseBody>> {

    private String url;

    public DownloadFileTask(CloudImpl repository,
                            SubscribeOn subscribeOn,
                            ObserveOn observeOn,
                            String url){
        super(repository, subscribeOn, observeOn);
        // Trimmed so stray spaces around the address don't reach the request; a null url throws
        // here.
        this.url = url.trim();
    }

    public DownloadFileTask(CloudImpl repository){
        // Sets neither the schedulers nor the url.
        super(repository);
    }

    @Override
    public Observable<Response<ResponseBody>> buildObservable() {
        return cloudRepository.downloadFile(url);
    }
}
