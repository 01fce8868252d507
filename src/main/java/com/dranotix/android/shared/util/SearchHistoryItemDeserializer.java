/*
 * Turns one stored JSON object into a SearchHistoryItem using Jackson's tree model. Plain fields
 * are read straight from the tree, the filterValue array is copied into a list of strings, and the
 * attraction, event and venue sub-objects are handed to one shared Gson instance. An absent or
 * null field becomes null, except type, which falls back to QUERY_SEARCH.
 */
package com.dranotix.android.shared.util;

import com.dranotix.android.shared.preferences.SearchHistoryItem;
import com.dranotix.voltron.AutoValueGson_GenericTypeAdapterFactory;
import com.dranotix.voltron.datamodel.SearchSuggestionsAttractionData;
import com.dranotix.voltron.datamodel.SearchSuggestionsEventData;
import com.dranotix.voltron.datamodel.SearchSuggestionsVenueData;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a stored search history item. The attraction, event and venue parts are AutoValue types
 * and go through their Gson type adapters.
 */
public class SearchHistoryItemDeserializer extends JsonDeserializer<SearchHistoryItem> {

    /**
     * One Gson is built once and shared by every call; the registered factory supplies the
     * adapters for the AutoValue types that part() parses.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new AutoValueGson_GenericTypeAdapterFactory())
            .create();

    @Override
    public SearchHistoryItem deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        // Reading the whole object into a tree first lets the fields be looked up by name in any
        // order.
        JsonNode node = parser.getCodec().readTree(parser);
        // Stays null when filterValue is absent or is not an array; an empty array gives an empty
        // list, not null.
        List<String> filterValue = null;
        JsonNode values = node.get("filterValue");
        if (values != null && values.isArray()) {
            filterValue = new ArrayList<>();
            for (JsonNode value : values) {
                // Each element is added through asText, so a number such as 7 is stored as "7".
                filterValue.add(value.asText());
            }
        }
        // The search query goes to the builder's constructor and is null when the field is absent.
        return new SearchHistoryItem.Builder(text(node, "searchQuery"))
                .setType(node.path("type").asInt(SearchHistoryItem.QUERY_SEARCH))
                .setFilterName(text(node, "filterName"))
                .setFilterValue(filterValue)
                .setAttraction(part(node, "attraction", SearchSuggestionsAttractionData.class))
                .setEvent(part(node, "event", SearchSuggestionsEventData.class))
                .setVenue(part(node, "venue", SearchSuggestionsVenueData.class))
                .create();
    }

    private static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        // An absent field and an explicit JSON null both give null; any other node goes through
        // asText.
        return value == null || value.isNull() ? null : value.asText();
    }

    private static <T> T part(JsonNode node, String field, Class<T> type) {
        JsonNode value = node.get(field);
        // The sub-tree is written back out as a JSON string so Gson can parse it into the
        // requested type.
        return value == null || value.isNull() ? null : GSON.fromJson(value.toString(), type);
    }
}
