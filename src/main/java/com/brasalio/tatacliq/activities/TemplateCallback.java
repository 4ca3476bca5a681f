/*
 * Receives the PDP templates that ProductDetailObserver requests for "MSH25" products, stores them
 * on the activity, and then renders the product detail with the observer's category ids and six
 * flags. Every onNext path ends in the same renderProductDetail call, whether the templates
 * arrived, were empty or were null. Only a non-empty component list is sorted and sets the
 * activity's error-shown flag. onError also renders unless the activity is finishing, a check
 * onNext does not make.
 */
package com.brasalio.tatacliq.activities;

import androidx.annotation.NonNull;

import com.brasalio.tatacliq.model.productdetailscategory.PdpTemplate;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

class TemplateCallback implements Observer<PdpTemplate>
{
    final ProductDetailObserver observer;
    /**
     * The category ids ProductDetailObserver collected, passed back unchanged to
     * renderProductDetail.
     */
    final List categoryIds;
    TemplateCallback(ProductDetailObserver observer, List categoryIds)
    {
        this.observer =observer;
        this.categoryIds = categoryIds;
    }

    @Override
    public void onNext(PdpTemplate pdpTemplate)
    {
        if (pdpTemplate != null && pdpTemplate.getResponse() != null) {
            // Assigned only when the response is non-null, so a null response leaves any earlier
            // templateItems in place.
            observer.activity.templateItems = pdpTemplate.getResponse();
            if(observer.activity.templateItems != null &&  !GeneralUtils.isNullOrEmpty(observer.activity.templateItems.getComponentList())) {
                // The component list is sorted in place by position before notify mode is set,
                // so templates are rendered in that order.
                Collections.sort(observer.activity.templateItems.getComponentList(), new ComponentPositionComparator(this));
                observer.activity.setErrorShown(true);
                observer.activity.renderProductDetail(categoryIds, observer.flag1, observer.flag2, observer.flag3, observer.flag4,
                        observer.flag5,observer.flag6);
            }else {
                observer.activity.renderProductDetail(categoryIds, observer.flag1, observer.flag2, observer.flag3, observer.flag4,
                        observer.flag5,observer.flag6);
            }
        } else {
            observer.activity.renderProductDetail(categoryIds, observer.flag1, observer.flag2, observer.flag3, observer.flag4,
                    observer.flag5,observer.flag6);
        }
    }

    @Override
    public void onError(Throwable e)
    {
        if (observer.activity.isFinishing()) {
            return;
        }
        // A failed template fetch still renders the page, using whatever templateItems the
        // activity already holds.
        observer.activity.renderProductDetail(categoryIds, observer.flag1, observer.flag2, observer.flag3, observer.flag4,
                observer.flag5,observer.flag6);
    }

    @Override
    public void onComplete()
    {
    }

    @Override
    public void onSubscribe(@NonNull Disposable d)
    {
    }
}
