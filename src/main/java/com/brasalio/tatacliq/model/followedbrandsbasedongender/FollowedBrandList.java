/*
 * Holds one followed-brand entry, made up of a media URL, a code and a name. Gson fills each field
 * from the JSON key of the same name, and callers read and write the fields through plain getters
 * and setters.
 */
package com.brasalio.tatacliq.model.followedbrandsbasedongender;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so an entry can be carried through Java serialization. All three fields are
 * Strings that stay null when their key is missing from the JSON.
 */
public class FollowedBrandList implements Serializable {

@SerializedName("brandMediaUrl")
@Expose
private String brandMediaUrl;
@SerializedName("code")
@Expose
private String code;
@SerializedName("name")
@Expose
private String name;

public String getBrandMediaUrl() {
return brandMediaUrl;
}

public void setBrandMediaUrl(String brandMediaUrl) {
this.brandMediaUrl = brandMediaUrl;
}

public String getCode() {
return code;
}

public void setCode(String code) {
this.code = code;
}

public String getName() {
return name;
}

public void setName(String name) {
this.name = name;
}

}
