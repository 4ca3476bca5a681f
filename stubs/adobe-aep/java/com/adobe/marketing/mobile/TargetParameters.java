/* Stand-in for the Adobe Experience Platform SDK (see MobileCore): parameters of a Target request. */
package com.adobe.marketing.mobile;

import java.util.HashMap;
import java.util.Map;

public class TargetParameters {
    private final Map<String, String> parameters;
    private final Map<String, String> profileParameters;
    private final TargetProduct product;
    private final TargetOrder order;

    private TargetParameters(Builder builder) {
        parameters = builder.parameters;
        profileParameters = builder.profileParameters;
        product = builder.product;
        order = builder.order;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public Map<String, String> getProfileParameters() {
        return profileParameters;
    }

    public TargetProduct getProduct() {
        return product;
    }

    public TargetOrder getOrder() {
        return order;
    }

    public static class Builder {
        private final Map<String, String> parameters = new HashMap<>();
        private final Map<String, String> profileParameters = new HashMap<>();
        private TargetProduct product;
        private TargetOrder order;

        public Builder() {
        }

        public Builder(Map<String, String> values) {
            parameters(values);
        }

        public Builder parameters(Map<String, String> values) {
            if (values != null) {
                parameters.putAll(values);
            }
            return this;
        }

        public Builder profileParameters(Map<String, String> values) {
            if (values != null) {
                profileParameters.putAll(values);
            }
            return this;
        }

        public Builder product(TargetProduct value) {
            product = value;
            return this;
        }

        public Builder order(TargetOrder value) {
            order = value;
            return this;
        }

        public TargetParameters build() {
            return new TargetParameters(this);
        }
    }
}
