/*
 * Stand-in for Firebase Dynamic Links' DynamicLink, written for this project: a long link on the
 * link domain whose query carries the deep link and the parameters set on the builders.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DynamicLink {
    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    private static void putIfSet(Map<String, String> params, String key, Object value) {
        if (value != null) {
            params.put(key, value.toString());
        }
    }

    public static final class Builder {
        private final Map<String, String> params = new LinkedHashMap<>();
        private String domain;

        Builder() {
        }

        public Builder setLink(Uri link) {
            putIfSet(params, "link", link);
            return this;
        }

        public Builder setDynamicLinkDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            params.putAll(parameters.params);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            params.putAll(parameters.params);
            return this;
        }

        public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters parameters) {
            params.putAll(parameters.params);
            return this;
        }

        /**
         * No domain check is made here. If no domain was set, the Firebase SDK's buildDynamicLink
         * throws IllegalArgumentException, while this stub goes on with a null authority.
         */
        public DynamicLink buildDynamicLink() {
            Uri.Builder uri = new Uri.Builder().scheme("https").authority(domain).path("/");
            for (Map.Entry<String, String> param : params.entrySet()) {
                uri.appendQueryParameter(param.getKey(), param.getValue());
            }
            return new DynamicLink(uri.build());
        }
    }

    public static final class AndroidParameters {
        final Map<String, String> params;

        AndroidParameters(Map<String, String> params) {
            this.params = params;
        }

        public static final class Builder {
            private final Map<String, String> params = new LinkedHashMap<>();

            public Builder(String packageName) {
                params.put("apn", packageName);
            }

            public AndroidParameters build() {
                return new AndroidParameters(params);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final Map<String, String> params;

        SocialMetaTagParameters(Map<String, String> params) {
            this.params = params;
        }

        public static final class Builder {
            private final Map<String, String> params = new LinkedHashMap<>();

            public Builder setTitle(String title) {
                putIfSet(params, "st", title);
                return this;
            }

            public Builder setDescription(String description) {
                putIfSet(params, "sd", description);
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                putIfSet(params, "si", imageUrl);
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(params);
            }
        }
    }

    public static final class GoogleAnalyticsParameters {
        final Map<String, String> params;

        GoogleAnalyticsParameters(Map<String, String> params) {
            this.params = params;
        }

        public static final class Builder {
            private final Map<String, String> params = new LinkedHashMap<>();

            public Builder setSource(String source) {
                putIfSet(params, "utm_source", source);
                return this;
            }

            public Builder setMedium(String medium) {
                putIfSet(params, "utm_medium", medium);
                return this;
            }

            public Builder setCampaign(String campaign) {
                putIfSet(params, "utm_campaign", campaign);
                return this;
            }

            public Builder setTerm(String term) {
                putIfSet(params, "utm_term", term);
                return this;
            }

            public Builder setContent(String content) {
                putIfSet(params, "utm_content", content);
                return this;
            }

            public GoogleAnalyticsParameters build() {
                return new GoogleAnalyticsParameters(params);
            }
        }
    }
}
