/*
 * Retrofit interface that fetches the push topics from a full url given per call and emits them
 * once as a list.
 */
package com.fenbevex.newsapps.service.push;

import com.fenbevex.newsapps.model.push.PushTagItem;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface PushSegmentsService {

    /**
     * The push topics the station offers.
     */
    @GET
    Single<List<PushTagItem>> segments(@Url String url);
}
