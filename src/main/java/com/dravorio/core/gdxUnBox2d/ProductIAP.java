/*
 * Holds the data for one in-app purchase product in public mutable fields: identifiers, display
 * text, sorting and feature flags, and the reward it grants. toString prints most fields on one
 * line, quoting the text fields.
 */
package com.dravorio.core.gdxUnBox2d;

import org.json.simple.JSONObject;

public class ProductIAP {

    public String                type;

    public String                description;

    public JSONObject            rewardPayload;

    public String                rewardType;

    public String                extra;

    public String                id;

    public String                name;

    public Object                metadata;

    public String                code;

    /**
     * Placement in a product listing; the shown code does nothing with this value except print it.
     */
    public int                   sortOrder;

    public boolean               featured;

    public String productId;

    /**
     * Boxed, so it can be null; toString then prints "null".
     */
    public Integer rewardAmount;

    @Override
    public String toString() {
        // The fields extra and metadata are left out of this string.
        return "ProductIAP{"
            + "id='"
            + id
            + '\''
            + ", code='"
            + code
            + '\''
            + ", name='"
            + name
            + '\''
            + ", description='"
            + description
            + '\''
            + ", type='"
            + type
            + '\''
            + ", productId='"
            + productId
            + '\''
            + ", rewardType='"
            + rewardType
            + '\''
            + ", rewardAmount="
            + rewardAmount
            + ", rewardPayload="
            + rewardPayload
            + ", featured="
            + featured
            + ", sortOrder="
            + sortOrder
            + '}';
    }

}
