/*
 * Retrofit interface that sends a multipart POST to the relative "segment" path with key, secret
 * and image parts, and parses the reply into ModelClass.
 */
package photo.effecttech.photoblend.photoblender.service;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface EchoService {
    @Multipart
    @POST("segment")
    Call<ModelClass> getRemoveBgImage(@Part("api_key") RequestBody api_key,
                                      @Part("api_secret") RequestBody api_secret,
                                      @Part MultipartBody.Part image);

}
