package com.zenvitec.buzzad.benefit.core.ad;

import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdRequest;
import com.zenvitec.buzzad.benefit.core.ad.domain.model.AdResult;
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.AdRepository;
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.network.ApiException;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import javax.inject.Inject;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0B\u0019\b\u0007\u0012\u0006\u0010\b\u001a\u00020\u0007\u0012\u0006\u0010\u000b\u001a\u00020\n\u00a2\u0006\u0004\b\r\u0010\u000eJ\u001b\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0006\u0010\u0002\u001a\u00020\u0001\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\b\u001a\u00020\u00078\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\b\u0010\tR\u0016\u0010\u000b\u001a\u00020\n8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u000b\u0010\f\u00a8\u0006\u000f", d2 = {"Lcom/zenvitec/buzzad/benefit/core/ad/FetchAdUseCase;",
        "Lcom/zenvitec/buzzad/benefit/core/ad/AdRequestParams;", "adRequestParams", "Lio/reactivex/Single;",
        "Lcom/zenvitec/buzzad/benefit/core/ad/domain/model/AdResult;", "fetchAds",
        "(Lcom/zenvitec/buzzad/benefit/core/ad/AdRequestParams;)Lio/reactivex/Single;",
        "Lcom/zenvitec/buzzad/benefit/core/ad/domain/repository/AdRepository;", "adRepository",
        "Lcom/zenvitec/buzzad/benefit/core/ad/domain/repository/AdRepository;",
        "Lcom/zenvitec/buzzad/benefit/core/auth/BuzzAdSessionRepository;", "buzzAdSessionRepository",
        "Lcom/zenvitec/buzzad/benefit/core/auth/BuzzAdSessionRepository;", "<init>",
        "(Lcom/zenvitec/buzzad/benefit/core/ad/domain/repository/AdRepository;Lcom/zenvitec/buzzad/benefit/core/auth/BuzzAdSessionRepository;)V",
        "buzzad-benefit-base_release"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public final class FetchAdUseCase {

    private final AdRepository adRepository;
    private final BuzzAdSessionRepository buzzAdSessionRepository;

    @Inject
    public FetchAdUseCase(@NotNull AdRepository adRepository, @NotNull BuzzAdSessionRepository buzzAdSessionRepository) {
        this.adRepository = adRepository;
        this.buzzAdSessionRepository = buzzAdSessionRepository;
    }

    @NotNull
    public final Single<AdResult> fetchAds(@NotNull final AdRequestParams adRequestParams) {
        // An anonymous request without a user id goes on directly; otherwise a session is requested first.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public final void subscribe(@NotNull SingleEmitter<String> emitter) {
                if (adRequestParams.isAnonymous()) {
                    UserProfile userProfile = buzzAdSessionRepository.getUserProfile();
                    if ((userProfile != null ? userProfile.getUserId() : null) == null) {
                        emitter.onSuccess("");
                        return;
                    }
                }
                emitter.onError(new ApiException("UserProfile is Required."));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Function<Throwable, SingleSource<? extends String>>() {
            @Override
            @NotNull
            public final Single<String> apply(@NotNull Throwable it) {
                return buzzAdSessionRepository.requestSession(buzzAdSessionRepository.getUserProfile()).onErrorResumeNext(new Function<Throwable, SingleSource<? extends String>>() {

                    @Override
                    public final SingleSource<? extends String> apply(@NotNull Throwable throwable) {
                        if (adRequestParams.isAnonymous())
                            return Single.just("");
                        return Single.error(throwable);
                    }
                });
            }
        }).flatMap(new Function<String, SingleSource<? extends AdResult>>() {
            @Override
            @NotNull
            public final SingleSource<? extends AdResult> apply(@NotNull String it) {
                AdRequest.Builder builder = new AdRequest.Builder(adRequestParams.getUnitId(), adRequestParams.getSupportedTypes(), buzzAdSessionRepository.getUserProfile());
                builder = builder.size(adRequestParams.getSize());
                builder = builder.pagingKey(adRequestParams.getPagingKey());
                builder = builder.isAnonymous(adRequestParams.isAnonymous());
                builder = builder.revenueTypes(adRequestParams.getRevenueTypes());
                builder = builder.cpsCategory(adRequestParams.getCpsCategory());
                return adRepository.fetchAds(builder.build());
            }
        });
    }

}
