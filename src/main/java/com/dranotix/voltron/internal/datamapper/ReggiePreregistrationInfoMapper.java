/*
 * Converts the preregistration configuration response into PreregistrationData. mapResponse
 * handles the top-level flag and the optional appMinVersion, and mapConfigurations builds the
 * artist configuration from legal items, enabled events, localized markup and features. A missing
 * body or configuration block maps to null, while missing lists and maps inside a present
 * configuration become empty.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.PreregistrationData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.PreregistrationResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Maps the preregistration configuration. Each enabled event takes its id from its key in the
 * enabledEvents map. Absent maps and lists become empty ones.
 */
public class ReggiePreregistrationInfoMapper extends DataMapper<Response<PreregistrationResponse>, PreregistrationData> {

    @Override
    public PreregistrationData mapResponse(Response<PreregistrationResponse> serializeResponse) {
        // body() is read directly, so the Response must be non-null; a null body returns null
        // rather than an empty configuration.
        PreregistrationResponse response = serializeResponse.body();
        if (response == null) {
            return null;
        }
        // appMinVersion stays null when absent; otherwise its android and ios values are copied
        // unchanged.
        PreregistrationData.AppMinVersion appMinVersion = response.appMinVersion == null ? null
                : PreregistrationData.AppMinVersion.builder()
                        .android(response.appMinVersion.android)
                        .ios(response.appMinVersion.ios)
                        .build();
        return PreregistrationData.builder()
                .artistEnabled(response.artistEnabled)
                .appMinVersion(appMinVersion)
                .artistConfigurations(mapConfigurations(response.artistConfigurations))
                .build();
    }

    private PreregistrationData.ArtistConfigurations mapConfigurations(
            PreregistrationResponse.ArtistConfigurationsResponse configurations) {
        // Null here makes artistConfigurations null in the result; absent parts are replaced with
        // empty ones only inside a present block.
        if (configurations == null) {
            return null;
        }
        List<PreregistrationData.LegalItem> legalItems = new ArrayList<>();
        // Legal items keep their response order, each copying id, linkURL and the two flags.
        if (configurations.legalItems != null) {
            for (PreregistrationResponse.LegalItem item : configurations.legalItems) {
                legalItems.add(PreregistrationData.LegalItem.builder()
                        .id(item.id)
                        .linkURL(item.linkURL)
                        .isMandatory(item.isMandatory)
                        .isPreselected(item.isPreselected)
                        .build());
            }
        }
        List<PreregistrationData.EventInfo> events = new ArrayList<>();
        if (configurations.enabledEvents != null) {
            // The map key becomes the event id: an entry "e1" with a date and venue yields an
            // EventInfo with id "e1". Events follow the map's iteration order.
            for (Map.Entry<String, PreregistrationResponse.EventInfo> entry : configurations.enabledEvents.entrySet()) {
                events.add(PreregistrationData.EventInfo.builder()
                        .id(entry.getKey())
                        .eventDate(entry.getValue().eventDate)
                        .venueName(entry.getValue().venueName)
                        .venueLocation(entry.getValue().venueLocation)
                        .build());
            }
        }
        PreregistrationResponse.LocalizedMarkup markup = configurations.localizedMarkup;
        // Each markup map falls back to a new empty HashMap, whether the whole markup or just that
        // map is missing, so a LocalizedMarkup is always built.
        PreregistrationData.LocalizedMarkup localizedMarkup = PreregistrationData.LocalizedMarkup.builder()
                .confirmation(markup == null || markup.confirmation == null
                        ? new HashMap<String, String>() : markup.confirmation)
                .splash(markup == null || markup.splash == null ? new HashMap<String, String>() : markup.splash)
                .build();
        // features likewise falls back to an empty map, and legalItems and enabledEvents are never
        // null here.
        return PreregistrationData.ArtistConfigurations.builder()
                .features(configurations.features == null ? new HashMap<String, Boolean>() : configurations.features)
                .localizedMarkup(localizedMarkup)
                .legalItems(legalItems)
                .enabledEvents(events)
                .mobileEnabled(configurations.mobileEnabled)
                .build();
    }
}
