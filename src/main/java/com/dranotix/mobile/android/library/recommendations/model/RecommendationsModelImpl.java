/*
 * Loads recommended artists for two tabs, "for you" and "this week", through a chain of three
 * asynchronous requests that ends in one listener call. First a recommendations request returns
 * artists. Then an event-details request covers only artists that have exactly one event, and
 * builds a map from event id to VenueInfo. Last, an image request covers every recommended artist.
 * Each tab's recommendations are kept in their own field so that later callbacks can read them,
 * while the venue map and the listener are shared by both tabs. A listener must be set before any
 * fetch, because every success or failure at any step is reported through it.
 */
package com.dranotix.mobile.android.library.recommendations.model;

import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.voltron.Discovery;
import com.dranotix.voltron.NetworkCallback;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.Recommendation;
import com.dranotix.voltron.datamodel.ArtistRecommendations;
import com.dranotix.voltron.datamodel.DiscoveryMultiAttractionImagesData;
import com.dranotix.voltron.datamodel.DiscoveryVenueDetailsData;
import com.dranotix.voltron.datamodel.PersonalizedRecommendations;
import com.dranotix.voltron.datamodel.Recommendations;
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;
import com.dranotix.voltron.datamodel.event.DiscoveryEventsContainerData;
import com.dranotix.voltron.query.EventSearchQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class RecommendationsModelImpl implements RecommendationsModel{

   /**
    * The single listener for both tabs; both setters write this one field, so whichever was set
    * last receives the callbacks of both tabs.
    */
   private RecommendationsListener recommendationsListener;
   /**
    * Set in the first callback and read again only in the image callback, so a later fetch that
    * overwrites it changes what the earlier chain reports.
    */
   private PersonalizedRecommendations forYouPersonalizedRecommendations;
   private PersonalizedRecommendations thisWeekPersonalizedRecommendations;
   private Recommendation recommendation;
   /**
    * Rebuilt on each call of getEventIdsForArtistHasOneEvent; the list it holds is the one the
    * event-details query and its callback filter against.
    */
   private List<String> eventIdList;
   private Map<String, String> queryMap;
   /**
    * Tab codes passed through the request chain to pick which listener methods are called; the
    * literal 0 and 1 used below have the same values.
    */
   private static final int FOR_YOU = 0;
   private static final int THIS_WEEK = 1;
   /**
    * Shared by both tabs and replaced on every event-details result. Each image request keeps
    * the map that was current when it started.
    */
   private Map<String, VenueInfo> eventIdVenueMap;


   /**
    * Holds the display details of one event, built in buildEventIdVenueMap. Any field may remain
    * null when the event has no venue entry or address.
    */
   public class VenueInfo {
      private String venueName;
      private String eventName;
      private String timeZone;
      private String venueAddress;

      public String getEventName() {
         return eventName;
      }

      public void setEventName(String eventName) {
         this.eventName = eventName;
      }

      public String getVenueAddress() {
         return venueAddress;
      }

      public void setVenueAddress(String venueAddress) {
         this.venueAddress = venueAddress;
      }

      public String getVenueName() {
         return venueName;
      }

      public void setVenueName(String venueName) {
         this.venueName = venueName;
      }

      public String getTimeZone() {
         return timeZone;
      }

      public void setTimeZone(String timeZone) {
         this.timeZone = timeZone;
      }
   }


   /**
    * Each tab gets a success call carrying the artists, the event-id venue map and the image
    * details, or a failure call with the network error from whichever step failed.
    */
   public interface RecommendationsListener {

      void forYouRecommendationsOnSuccess(List<ArtistRecommendations> response, Map<String, VenueInfo> eventIdVenueMap, DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData discoveryMultiAttractionImages);

      void forYouRecommendationsOnFailure(NetworkFailure error);

      void thisWeekRecommendationsOnSuccess(List<ArtistRecommendations> response, Map<String, VenueInfo> eventIdVenueMap, DiscoveryMultiAttractionImagesData.DiscoveryMultiAttractionImagesDetailsData discoveryMultiAttractionImages);

      void thisWeekRecommendationsOnFailure(NetworkFailure error);

   }

   @Override
   public void fetchForYouRecommendations() {
      // A signed-in member is sent with their member id and a personalized query; a guest is sent
      // with "0" and a topselling query. Both paths report to the for-you listener methods.
      if (MemberPreference.isSignedIn(SharedToolkit.getApplicationContext())) {
         recommendation = Recommendation.getInstance();
         queryMap = new HashMap<>();
         recommendation.getRecommendations(MemberPreference.getTmMemberHmacid(SharedToolkit.getApplicationContext()), MarketLocationManager.INSTANCE.getCurrentMarketId(SharedToolkit.getApplicationContext()), getQueryMapForSignedInUser(queryMap))
              .execute(new NetworkCallback<Recommendations>() {
                 @Override
                 public void onSuccess(Recommendations personalizedRecommendations) {
                    Timber.i("Personalized RecommendationsModelImpl Success");
                    // Stored before the next step starts, because the image callback reads the
                    // artists from this field rather than from the response.
                    forYouPersonalizedRecommendations = personalizedRecommendations.personalizedRecommendations();
                    // When the response has no artists, the listener hears of an empty list.
                    if (personalizedRecommendations.personalizedRecommendations() != null && !TmUtil.isEmpty(personalizedRecommendations.personalizedRecommendations().artists())) {
                       // Artists with exactly one event are the only ones whose event ids are
                       // looked up; the rest of the chain runs even when that id list is empty.
                       requestEventDetails(getEventIdsForArtistHasOneEvent(personalizedRecommendations.personalizedRecommendations().artists()), FOR_YOU);
                    } else {
                       recommendationsListener.forYouRecommendationsOnSuccess(new ArrayList<>(), new HashMap<>(), null);
                    }
                 }

                 @Override
                 public void onFail(NetworkFailure failure) {
                    Timber.i("Personalized RecommendationsModelImpl Failure ");
                    recommendationsListener.forYouRecommendationsOnFailure(failure);
                 }
              });

      } else {
         // A guest user's result is stored in the same for-you field and follows the same chain as
         // the signed-in result.
         recommendation = Recommendation.getInstance();
         queryMap = new HashMap<>();
         // Passing '0' as tmMemberId for Bestselling events
         recommendation.getRecommendations("0", MarketLocationManager.INSTANCE.getCurrentMarketId(SharedToolkit.getApplicationContext()), getQueryMapForGuestUser(queryMap))
              .execute(new NetworkCallback<Recommendations>() {
                 @Override
                 public void onSuccess(Recommendations bestSelling) {
                    Timber.i("Bestselling RecommendationsModelImpl Success");
                    //Setting the bestselling as personalized RecommendationModel.
                    forYouPersonalizedRecommendations = bestSelling.personalizedRecommendations();
                    if (bestSelling.personalizedRecommendations() != null && !TmUtil.isEmpty(bestSelling.personalizedRecommendations().artists())) {
                       // The literal 0 here has the same value as FOR_YOU, so the guest result
                       // ends in the for-you listener methods.
                       requestEventDetails(getEventIdsForArtistHasOneEvent(bestSelling.personalizedRecommendations().artists()), 0);
                    } else {
                       recommendationsListener.forYouRecommendationsOnSuccess(new ArrayList<>(), new HashMap<>(), null);
                    }
                 }

                 @Override
                 public void onFail(NetworkFailure failure) {
                    Timber.i("Bestselling RecommendationsModelImpl Failure ");
                    recommendationsListener.forYouRecommendationsOnFailure(failure);
                 }
              });
      }


   }

   /**
    * Always sends the member id from preferences and the this-week query, whether or not the user
    * is signed in.
    */
   @Override
   public void fetchThisWeekRecommendations() {
      recommendation = Recommendation.getInstance();
      queryMap = new HashMap<>();
      recommendation.getRecommendations(MemberPreference.getTmMemberHmacid(SharedToolkit.getApplicationContext()), MarketLocationManager.INSTANCE.getCurrentMarketId(SharedToolkit.getApplicationContext()), getQueryMapForThisWeek(queryMap))
           .execute(new NetworkCallback<Recommendations>() {
              @Override
              public void onSuccess(Recommendations personalizedRecommendations) {
                 Timber.i("ThisWeek RecommendationsModelImpl Success");
                 // As with the for-you field, this value is read again later by the image
                 // callback.
                 thisWeekPersonalizedRecommendations = personalizedRecommendations.personalizedRecommendations();
                 if (personalizedRecommendations.personalizedRecommendations() != null && !TmUtil.isEmpty(personalizedRecommendations.personalizedRecommendations().artists())) {
                    requestEventDetails(getEventIdsForArtistHasOneEvent(personalizedRecommendations.personalizedRecommendations().artists()), THIS_WEEK);
                 } else {
                    recommendationsListener.thisWeekRecommendationsOnSuccess(new ArrayList<>(), new HashMap<>(), null);
                 }
              }

              @Override
              public void onFail(NetworkFailure failure) {
                 Timber.i("ThisWeek RecommendationsModelImpl Failure ");
                 recommendationsListener.thisWeekRecommendationsOnFailure(failure);
              }

           });
   }

   // List of eventIdlist for artist who has single event
   private void requestEventDetails(List<String> eventIds, final int targetTab) {
      // With no ids, the event-details request is skipped and an empty venue map is used. The
      // chain still moves on to the image request.
      if (eventIds.size() > 0) {
         // The page size equals the number of ids, so one page can hold every requested event. For
         // example, 4 ids give page 0 with pageSize 4.
         EventSearchQuery eventQuery = EventSearchQuery.builder()
                                                       .setCurrentPage(0)
                                                       .setPageSize(eventIds.size()).setEventIds(eventIds).build();

         Discovery.getInstance().getEventsList(eventQuery.queryMap()).execute(new NetworkCallback<DiscoveryEventsContainerData>() {
            @Override
            public void onSuccess(DiscoveryEventsContainerData eventsDiscoveryResponse) {
               Timber.i("RecommendationsModelImpl EventDetails Success");
               // Getting all of the venue info for the event ids.
               eventIdVenueMap = buildEventIdVenueMap(eventsDiscoveryResponse, eventIds);
               // The venue map is stored in the shared field before the image request starts,
               // since requestMultipleArtistsImages reads it from there.
               if (targetTab == FOR_YOU) {
                  requestMultipleArtistsImages(getArtistsIds(forYouPersonalizedRecommendations), 0);
               } else if (targetTab == THIS_WEEK) {
                  requestMultipleArtistsImages(getArtistsIds(thisWeekPersonalizedRecommendations), 1);
               }
            }

            @Override
            public void onFail(NetworkFailure failure) {
               Timber.i("RecommendationsModelImpl EventDetails Failure ");
               if (targetTab == FOR_YOU) {
                  recommendationsListener.forYouRecommendationsOnFailure(failure);
               } else if (targetTab == THIS_WEEK) {
                  recommendationsListener.thisWeekRecommendationsOnFailure(failure);
               }
            }
         });

      } else {

         // Getting all of the venue info for the event ids.
         eventIdVenueMap = buildEventIdVenueMap(null, eventIds);
         // buildEventIdVenueMap returns an empty map for a null response, so in this case the
         // listener receives an empty map.
         if (targetTab == FOR_YOU) {
            requestMultipleArtistsImages(getArtistsIds(forYouPersonalizedRecommendations), 0);
         } else if (targetTab == THIS_WEEK) {
            requestMultipleArtistsImages(getArtistsIds(thisWeekPersonalizedRecommendations), 1);
         }

      }
   }

   /**
    * Sends one request for images of all given artists. The artist list on success is read from
    * the tab's recommendations field, not from artistIds.
    */
   private void requestMultipleArtistsImages(List<String> artistIds, final int targetTab) {
      final Map<String, VenueInfo> venueMap = eventIdVenueMap;
      // When artistIds is empty, no request is made and no listener method is called.
      if (artistIds.size() > 0) {
         Discovery.getInstance().getDiscoveryMultiArtistImges(artistIds, 25).execute(new NetworkCallback<DiscoveryMultiAttractionImagesData>() {
            @Override
            public void onSuccess(DiscoveryMultiAttractionImagesData data) {
               Timber.i("attractionsIds RecommendtionModelImpl onSuccess");
               // 0 and 1 match FOR_YOU and THIS_WEEK. Any other value passes the result to no
               // listener.
               if (targetTab == 0) {
                  recommendationsListener.forYouRecommendationsOnSuccess(
                       forYouPersonalizedRecommendations.artists(), venueMap, data.multiAttractionImagesDetails());
               } else if (targetTab == 1) {
                  recommendationsListener.thisWeekRecommendationsOnSuccess(
                       thisWeekPersonalizedRecommendations.artists(), venueMap, data.multiAttractionImagesDetails());
               }
            }

            @Override
            public void onFail(NetworkFailure networkFailure) {
               Timber.i("attractionsIds RecommendationModelImpl onFail");
               if (targetTab == 0) {
                  recommendationsListener.forYouRecommendationsOnFailure(networkFailure);
               } else if (targetTab == 1) {
                  recommendationsListener.thisWeekRecommendationsOnFailure(networkFailure);
               }
            }
         });
      }
   }

   /**
    * Collects the first and only event id of each artist whose event list has exactly one entry,
    * keeping the artists' order. For example, artists with 1, 3 and 1 events give two ids, while
    * an artist with no events gives none.
    */
   private List<String> getEventIdsForArtistHasOneEvent(List<ArtistRecommendations> artistRecommendations) {
      eventIdList = new ArrayList<>();
      for (ArtistRecommendations artists : artistRecommendations) {
         if (artists.eventList().size() == 1) {
            eventIdList.add(artists.eventList().get(0).eventId());
         }
      }

      return eventIdList;
   }


   /**
    * Returns artist ids in response order, or an empty list when the recommendations hold no
    * artists, which in turn makes the image step send nothing.
    */
   private List<String> getArtistsIds(PersonalizedRecommendations personalizedRecommendations) {
      List<String> attractionIds = new ArrayList<>();
      List<ArtistRecommendations> artistRecommendations = personalizedRecommendations.artists();
      if (!TmUtil.isEmpty(artistRecommendations)) {
         for (ArtistRecommendations artistRecommendation : artistRecommendations) {
            attractionIds.add(artistRecommendation.artistId());
         }
      }
      return attractionIds;
   }

   /**
    * This setter and setThisWeekRecommendationsListener assign the same field.
    */
   public void setForYouRecommendationsListener(RecommendationsListener listener) {
      this.recommendationsListener =  listener;
   }

   public void setThisWeekRecommendationsListener(RecommendationsListener listener) {
      this.recommendationsListener =  listener;
   }

   /**
    * The three query builders differ only in filter, type and logtag. Each one fills the map
    * passed in, which is the queryMap field, and returns that same map.
    */
   private Map<String, String> getQueryMapForSignedInUser(Map<String, String> queryMap) {
      queryMap.put("filter", "for_you_mobile");
      queryMap.put("callerId", "androidMobileNative");
      queryMap.put("backfill", String.valueOf(true));
      queryMap.put("max", String.valueOf(25));
      queryMap.put("type", "personalized");
      queryMap.put("logtag", "foryou");
      queryMap.put("explain", String.valueOf(false));

      return queryMap;
   }

   /**
    * Same as the signed-in query except that type is "topselling".
    */
   private Map<String, String> getQueryMapForGuestUser(Map<String, String> queryMap) {
      queryMap.put("filter", "for_you_mobile");
      queryMap.put("callerId", "androidMobileNative");
      queryMap.put("backfill", String.valueOf(true));
      queryMap.put("max", String.valueOf(25));
      queryMap.put("type", "topselling");
      queryMap.put("logtag", "foryou");
      queryMap.put("explain", String.valueOf(false));

      return queryMap;
   }

   /**
    * Uses the this-week filter and logtag, with the personalized type.
    */
   private Map<String, String> getQueryMapForThisWeek(Map<String, String> queryMap) {
      queryMap.put("filter", "this_week_mobile");
      queryMap.put("callerId", "androidMobileNative");
      queryMap.put("backfill", String.valueOf(true));
      queryMap.put("max", String.valueOf(25));
      queryMap.put("type", "personalized");
      queryMap.put("logtag", "thisweek");
      queryMap.put("explain", String.valueOf(false));

      return queryMap;
   }

   /**
    * Builds a new map keyed by event id, so the map handed to an earlier image request is never
    * changed by a later call.
    */
   private Map<String, VenueInfo> buildEventIdVenueMap(DiscoveryEventsContainerData eventsDiscoveryResponse, List<String> eventIds) {
      Map<String, VenueInfo> eventIdVenueMap = new HashMap<>();
      // A null response gives an empty map rather than null, so callers and the listener always
      // get a map.
      if (eventsDiscoveryResponse == null) {
         return eventIdVenueMap;
      }

      List<DiscoveryEventDetailsData> discoveryEvents = eventsDiscoveryResponse.events();

      if (!TmUtil.isEmpty(discoveryEvents)) {
         for (DiscoveryEventDetailsData event : discoveryEvents) {
            //Avoid events in the recommendations response that are invalid.
            if (!eventIds.contains(event.id())) {
               continue;
            }
            VenueInfo venueInfo = new VenueInfo();
            // Only the first venue entry is used.
            DiscoveryVenueDetailsData discoveryVenueDetailsData = TmUtil.isEmpty(event.venueDataList()) ? null : event.venueDataList().get(0);
            // Without a venue entry, the VenueInfo keeps only the event name, and its venue name,
            // time zone and address stay null.
            if (discoveryVenueDetailsData != null) {
               venueInfo.setVenueName(discoveryVenueDetailsData.name());
               venueInfo.setTimeZone(discoveryVenueDetailsData.timezone());
               // The address line is read only when the venue has an address, and stays null
               // otherwise.
               if (discoveryVenueDetailsData.address() != null) {
                  venueInfo.setVenueAddress(discoveryVenueDetailsData.address().line1());
               }

            }

            venueInfo.setEventName(event.name());
            // If the response holds the same event id twice, the later event's info replaces the
            // earlier one.
            eventIdVenueMap.put(event.id(), venueInfo);

         }
      }

      return eventIdVenueMap;
   }

}
