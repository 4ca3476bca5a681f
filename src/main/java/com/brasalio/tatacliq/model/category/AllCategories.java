package com.brasalio.tatacliq.model.category;

/**
 * The whole category hierarchy as the catalogue service returns it: the root node, whose
 * subCategories are the departments.
 */
public class AllCategories extends Category {
}
