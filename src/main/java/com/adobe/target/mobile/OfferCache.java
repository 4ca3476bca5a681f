package com.adobe.target.mobile;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.adobe.target.mobile.Constants.TAG;

/**
 * internal
 * Manages the offer cache
 */
class OfferCache {

    // original content
    private static final ConcurrentMap<String, List<OriginalOffer>> offersByName = new ConcurrentHashMap<>();

    /**
     * Gets a list of active {@link OriginalOffer}s for a mapped name.
     *
     * @param mappedName name the offer originated from
     * @return the list of active mapped offers
     */
    static List<OriginalOffer> getOfferList(final String mappedName) {
        // putIfAbsent returns null when it inserted, so the map is read again to get the stored
        // list. Concurrent callers for one name therefore share a single CopyOnWriteArrayList.
        List<OriginalOffer> offers = offersByName.putIfAbsent(mappedName, new CopyOnWriteArrayList<OriginalOffer>());
        if (offers == null) {
            offers = offersByName.get(mappedName);
        }

        return offers;
    }

    /**
     * Save the original contents of {@code target}, based on the {@link
     * ViewAction}. The target contents are saved to a copy of {@code offer}
     * which is added to the list of active offers.
     *
     * @param offer  active offer metadata
     * @param target target to capture original contents from
     */
    static void saveOriginal(final OriginalOffer offer, final View target) {
        if (offer == null || target == null) {
            return;
        }

        // This runs before the switch, so an empty list is created for the mbox even when nothing
        // gets saved.
        final List<OriginalOffer> mappedOffers = getOfferList(offer.getMboxName());
        // Original values go onto a copy, leaving the caller's offer unchanged.
        final OriginalOffer originalOffer = new OriginalOffer(offer);

        switch (offer.getActionType()) {
            case SET_HTML:
                if (target instanceof TextView) {
                    originalOffer.setOriginalValue(TextViewHtml.getHtml((TextView) target));
                } else {
                    Logger.warn(TAG, "Unable to save original content - not a TextView");
                    // Every failure path returns before the add below, so the list only holds
                    // entries that carry an original value.
                    return;
                }

                break;
            case SET_STYLE:
                if (!saveStyleOriginal(originalOffer, target)) {
                    return;
                }

                break;
            case SET_IMAGE_SOURCE:
                if (!saveImageOriginal(originalOffer, target)) {
                    return;
                }

                break;
            default:
                Logger.warn(TAG, offer.getActionType() + " caching not supported yet");
                return;
        }

        // add to the mapped list
        mappedOffers.add(originalOffer);
    }

    /**
     * Removes all offers from a list of offers associated with a {@code mboxName}.
     *
     * @param mboxName the mbox name
     */
    static void clearOffers(final String mboxName) {
        List<OriginalOffer> offers = offersByName.get(mboxName);
        // The list is emptied but kept in the map, so later getOfferList calls return the same
        // instance.
        if (CommonUtils.isEmptyList(offers)) {
            return;
        }

        offers.clear();
    }

    /**
     * Gets the original background color of {@code target}. The original color is
     * set to {@code offer}.
     *
     * @param offer target offer
     * @param target target
     * @return true if original style saved
     */
    private static boolean saveStyleOriginal(final OriginalOffer offer, final View target) {
        // Checked before toStyleMap so a non-map value is logged apart from a map with bad
        // entries.
        if (!(offer.getValue() instanceof Map)) {
            Logger.debug(TAG, "Unable to save original content - invalid setStyle offer: " + offer);
            return false;
        }

        // The edits below act on the map returned here, not on a copy.
        final Map<String, String> style = StyleMapUtils.toStyleMap(offer.getValue());
        // This also covers maps with non-String entries, because toStyleMap returns an empty map
        // for them.
        if(style.size() == 0) {
            Logger.debug(TAG, "Unable to save original content - empty setStyle offer: " + offer);
            return false;
        }

        final Iterator<Map.Entry<String, String>> iterator = style.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, String> property = iterator.next();
            // only support background-color
            if(property.getKey().equals("background-color")) {
                property.setValue(ViewInspector.getBackgroundColorHex(target));
            } else {
                Logger.debug(TAG, "Save original content - ignoring unknown style " + property.getKey());
                // Removing through the iterator avoids ConcurrentModificationException while
                // looping.
                iterator.remove();
            }  
        }

        offer.setOriginalValue(style);
        return true;
    }

    /**
     * Gets the source of an {@code target} that is an {@link ImageView}. Based on
     * the type of source, the original offer's action type and value will be
     * modified.
     *
     * @param offer  the active offer to update
     * @param target the target image view to modify
     * @return true if image saved
     */
    private static boolean saveImageOriginal(final OriginalOffer offer, final View target) {
        if (!(target instanceof ImageView)) {
            Logger.warn(TAG, "setImageViewOffer error - not an ImageView");
            return false;
        }

        final ImageView targetImage = (ImageView) target;

        // try to extract a drawable
        final Drawable drawable = targetImage.getDrawable();
        // A drawable is preferred. The original action becomes SET_IMAGE_DRAWABLE, so restoring
        // does not use the source action.
        if (drawable != null) {
            offer.setOriginalActionType(ViewAction.SET_IMAGE_DRAWABLE);
            offer.setOriginalValue(drawable);
            return true;
        }

        // fallback to using a bitmap
        final boolean isCacheEnabled = targetImage.isDrawingCacheEnabled();
        // The drawing cache must be on for getDrawingCache to render. The prior state is put back
        // after the copy.
        if (!isCacheEnabled) {
            targetImage.setDrawingCacheEnabled(true);
        }

        final Bitmap bitmap;

        // createBitmap copies the cache, so later changes to the cached bitmap do not alter the
        // saved original. A null cache makes it throw, which is caught here.
        try {
            // copy/save original
            bitmap = Bitmap.createBitmap(targetImage.getDrawingCache(true));
        } catch (final Exception ex) {
            Logger.error(TAG, "createBitmap exception while saving original image");
            targetImage.setDrawingCacheEnabled(isCacheEnabled);
            return false;
        }

        targetImage.setDrawingCacheEnabled(isCacheEnabled);

        // The bitmap path is restored through SET_IMAGE_BITMAP instead of the offer's own action.
        offer.setOriginalActionType(ViewAction.SET_IMAGE_BITMAP);
        offer.setOriginalValue(bitmap);

        return true;
    }
}
