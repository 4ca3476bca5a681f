/* Stand-in for the Adobe Experience Platform SDK (see MobileCore): parameters of a Target request. */
package com.adobe.marketing.mobile;

import java.util.HashMap;
import java.util.Map;

public class TargetParameters {
    private final Map<String, String> parameters;
    private final Map<String, String> profileParameters;

    private TargetParameters(Builder builder) {
        parameters = builder.parameters;
        profileParameters = builder.profileParameters;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public Map<String, String> getProfileParameters() {
        return profileParameters;
    }

    public static class Builder {
        private final Map<String, String> parameters = new HashMap<>();
        private final Map<String, String> profileParameters = new HashMap<>();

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

        public TargetParameters build() {
            return new TargetParameters(this);
        }
    }
}
