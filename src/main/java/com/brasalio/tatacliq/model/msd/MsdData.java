package com.brasalio.tatacliq.model.msd;

/**
 * One entry of a recommendation (MSD) widget, as the brand and listing screens name it: the same
 * entry as MsdDataNew (brand, product group, its image, page and follow state).
 */
public class MsdData extends MsdDataNew {
}
