/*
 * Holds one event's detail record as an immutable value of 27 nullable properties and lets it
 * travel through an Android Parcel. Instances come from two paths: the nested Builder collects
 * values through chained setters and hands them to the private all-fields constructor in build(),
 * while CREATOR rebuilds an instance by reading the 27 values back in exactly the order
 * writeToParcel wrote them. equals and hashCode look at every property, so records with matching
 * values behave as the same key in hash-based collections. The property order is shared by the
 * constructor, writeToParcel, the Parcel constructor, hashCode and toString, so a property added
 * or moved must be changed in all of them.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.CategoryData;
import com.dranotix.voltron.datamodel.common.EventDateData;
import com.dranotix.voltron.datamodel.common.VenueData;

import java.util.BitSet;
import java.util.List;

/**
 * Concrete value type behind the EventDetailData abstraction; it is final and package-private, so
 * outside code reaches it only through EventDetailData and its Builder.
 */
final class AutoParcel_EventDetailData extends EventDetailData {

  /**
   * Every property below is final and may hold null, because no constructor or builder setter here
   * rejects null; callers of the accessors must handle absent values.
   */
  private final String id;
  private final String name;
  private final String currencyCode;
  private final EventTypeData type;
  /**
   * List properties keep the reference they were given, since this class makes no copy, so changes
   * made through the original list show up in this record and in its equals and hashCode results.
   */
  private final List<CategoryData> categories;
  private final VenueData venue;
  private final EventImageData image;
  private final String eventUrl;
  private final List<EventTicketData> tickets;
  private final List<EventPriceData> prices;
  private final List<EventTicketData.EventAreaGroupData> areaGroups;
  private final List<EventArtistData> artists;
  private final List<String> criteriaGroups;
  private final Long promoterId;
  private final String promoterName;
  private final EventDateData eventDate;
  private final EventDateData onSale;
  private final EventDateData offSale;
  private final EventDateData publication;
  private final List<EventStatusData> statuses;
  private final Integer quantity;
  private final List<EventNoteData> notes;
  private final String purchaseOrganization;
  private final Boolean facilityFeeRollup;
  private final Boolean serviceFeeRollup;
  private final EventPriceRangeData priceRange;
  private final List<ChildEventData> childEvents;

  /**
   * Private, so the only ways in are Builder.build() and the Parcel constructor below; its
   * parameter order is the single ordering both paths must match.
   */
  private AutoParcel_EventDetailData(
      String id,
      String name,
      String currencyCode,
      EventTypeData type,
      List<CategoryData> categories,
      VenueData venue,
      EventImageData image,
      String eventUrl,
      List<EventTicketData> tickets,
      List<EventPriceData> prices,
      List<EventTicketData.EventAreaGroupData> areaGroups,
      List<EventArtistData> artists,
      List<String> criteriaGroups,
      Long promoterId,
      String promoterName,
      EventDateData eventDate,
      EventDateData onSale,
      EventDateData offSale,
      EventDateData publication,
      List<EventStatusData> statuses,
      Integer quantity,
      List<EventNoteData> notes,
      String purchaseOrganization,
      Boolean facilityFeeRollup,
      Boolean serviceFeeRollup,
      EventPriceRangeData priceRange,
      List<ChildEventData> childEvents) {
    // Plain reference assignment with no validation; a null argument becomes a null property, and
    // the accessors return it unchanged.
    this.id = id;
    this.name = name;
    this.currencyCode = currencyCode;
    this.type = type;
    this.categories = categories;
    this.venue = venue;
    this.image = image;
    this.eventUrl = eventUrl;
    this.tickets = tickets;
    this.prices = prices;
    this.areaGroups = areaGroups;
    this.artists = artists;
    this.criteriaGroups = criteriaGroups;
    this.promoterId = promoterId;
    this.promoterName = promoterName;
    this.eventDate = eventDate;
    this.onSale = onSale;
    this.offSale = offSale;
    this.publication = publication;
    this.statuses = statuses;
    this.quantity = quantity;
    this.notes = notes;
    this.purchaseOrganization = purchaseOrganization;
    this.facilityFeeRollup = facilityFeeRollup;
    this.serviceFeeRollup = serviceFeeRollup;
    this.priceRange = priceRange;
    this.childEvents = childEvents;
  }

  @Override public String id() {
    return id;
  }

  @Override public String name() {
    return name;
  }

  @Override public String currencyCode() {
    return currencyCode;
  }

  @Override public EventTypeData type() {
    return type;
  }

  /**
   * Returns the stored list itself rather than a copy, so a caller that mutates it changes this
   * record.
   */
  @Override public List<CategoryData> categories() {
    return categories;
  }

  @Override public VenueData venue() {
    return venue;
  }

  @Override public EventImageData image() {
    return image;
  }

  @Override public String eventUrl() {
    return eventUrl;
  }

  /**
   * Like the other list accessors, this returns whatever list was passed in, possibly null.
   */
  @Override public List<EventTicketData> tickets() {
    return tickets;
  }

  @Override public List<EventPriceData> prices() {
    return prices;
  }

  @Override public List<EventTicketData.EventAreaGroupData> areaGroups() {
    return areaGroups;
  }

  @Override public List<EventArtistData> artists() {
    return artists;
  }

  @Override public List<String> criteriaGroups() {
    return criteriaGroups;
  }

  @Override public Long promoterId() {
    return promoterId;
  }

  @Override public String promoterName() {
    return promoterName;
  }

  @Override public EventDateData eventDate() {
    return eventDate;
  }

  @Override public EventDateData onSale() {
    return onSale;
  }

  @Override public EventDateData offSale() {
    return offSale;
  }

  @Override public EventDateData publication() {
    return publication;
  }

  @Override public List<EventStatusData> statuses() {
    return statuses;
  }

  /**
   * Boxed Integer rather than int, so an absent quantity stays null instead of turning into 0.
   */
  @Override public Integer quantity() {
    return quantity;
  }

  @Override public List<EventNoteData> notes() {
    return notes;
  }

  @Override public String purchaseOrganization() {
    return purchaseOrganization;
  }

  /**
   * Boxed Boolean allows three states, true, false and null, and equals treats null as matching
   * only null.
   */
  @Override public Boolean facilityFeeRollup() {
    return facilityFeeRollup;
  }

  @Override public Boolean serviceFeeRollup() {
    return serviceFeeRollup;
  }

  @Override public EventPriceRangeData priceRange() {
    return priceRange;
  }

  @Override public List<ChildEventData> childEvents() {
    return childEvents;
  }

  /**
   * Renders every property in declaration order, with null shown as "null" and lists shown through
   * their own toString; the label says EventDetailData rather than this class's name.
   */
  @Override
  public String toString() {
    return "EventDetailData{"
        + "id=" + id
        + ", name=" + name
        + ", currencyCode=" + currencyCode
        + ", type=" + type
        + ", categories=" + categories
        + ", venue=" + venue
        + ", image=" + image
        + ", eventUrl=" + eventUrl
        + ", tickets=" + tickets
        + ", prices=" + prices
        + ", areaGroups=" + areaGroups
        + ", artists=" + artists
        + ", criteriaGroups=" + criteriaGroups
        + ", promoterId=" + promoterId
        + ", promoterName=" + promoterName
        + ", eventDate=" + eventDate
        + ", onSale=" + onSale
        + ", offSale=" + offSale
        + ", publication=" + publication
        + ", statuses=" + statuses
        + ", quantity=" + quantity
        + ", notes=" + notes
        + ", purchaseOrganization=" + purchaseOrganization
        + ", facilityFeeRollup=" + facilityFeeRollup
        + ", serviceFeeRollup=" + serviceFeeRollup
        + ", priceRange=" + priceRange
        + ", childEvents=" + childEvents
        + "}";
  }

  /**
   * Accepts any EventDetailData, not only this class, and reads the other side through its
   * accessors, so it never touches another implementation's fields directly.
   */
  @Override
  public boolean equals(Object o) {
    // Identity shortcut: comparing a record with itself returns true without walking all 27
    // properties.
    if (o == this) {
      return true;
    }
    if (o instanceof EventDetailData) {
      EventDetailData that = (EventDetailData) o;
      // Each property compares null-safely: when this side is null the other must also be null,
      // otherwise the other value is compared with equals. For example, two records that differ
      // only in promoterId, 7 against null, are unequal. The && chain stops at the first mismatch.
      return
          (this.id == null ? that.id() == null : this.id.equals(that.id()))
          && (this.name == null ? that.name() == null : this.name.equals(that.name()))
          && (this.currencyCode == null ? that.currencyCode() == null : this.currencyCode.equals(that.currencyCode()))
          && (this.type == null ? that.type() == null : this.type.equals(that.type()))
          && (this.categories == null ? that.categories() == null : this.categories.equals(that.categories()))
          && (this.venue == null ? that.venue() == null : this.venue.equals(that.venue()))
          && (this.image == null ? that.image() == null : this.image.equals(that.image()))
          && (this.eventUrl == null ? that.eventUrl() == null : this.eventUrl.equals(that.eventUrl()))
          && (this.tickets == null ? that.tickets() == null : this.tickets.equals(that.tickets()))
          && (this.prices == null ? that.prices() == null : this.prices.equals(that.prices()))
          && (this.areaGroups == null ? that.areaGroups() == null : this.areaGroups.equals(that.areaGroups()))
          && (this.artists == null ? that.artists() == null : this.artists.equals(that.artists()))
          && (this.criteriaGroups == null ? that.criteriaGroups() == null : this.criteriaGroups.equals(that.criteriaGroups()))
          && (this.promoterId == null ? that.promoterId() == null : this.promoterId.equals(that.promoterId()))
          && (this.promoterName == null ? that.promoterName() == null : this.promoterName.equals(that.promoterName()))
          && (this.eventDate == null ? that.eventDate() == null : this.eventDate.equals(that.eventDate()))
          && (this.onSale == null ? that.onSale() == null : this.onSale.equals(that.onSale()))
          && (this.offSale == null ? that.offSale() == null : this.offSale.equals(that.offSale()))
          && (this.publication == null ? that.publication() == null : this.publication.equals(that.publication()))
          && (this.statuses == null ? that.statuses() == null : this.statuses.equals(that.statuses()))
          && (this.quantity == null ? that.quantity() == null : this.quantity.equals(that.quantity()))
          && (this.notes == null ? that.notes() == null : this.notes.equals(that.notes()))
          && (this.purchaseOrganization == null ? that.purchaseOrganization() == null : this.purchaseOrganization.equals(that.purchaseOrganization()))
          && (this.facilityFeeRollup == null ? that.facilityFeeRollup() == null : this.facilityFeeRollup.equals(that.facilityFeeRollup()))
          && (this.serviceFeeRollup == null ? that.serviceFeeRollup() == null : this.serviceFeeRollup.equals(that.serviceFeeRollup()))
          && (this.priceRange == null ? that.priceRange() == null : this.priceRange.equals(that.priceRange()))
          && (this.childEvents == null ? that.childEvents() == null : this.childEvents.equals(that.childEvents()));
    }
    // Anything that is not an EventDetailData, including null, is never equal.
    return false;
  }

  /**
   * Follows the same property order as equals, so records that equal() considers the same produce
   * the same hash here.
   */
  @Override
  public int hashCode() {
    // Starts at 1 and, for each property, multiplies by 1000003 and then XORs in that property's
    // hash, with null counting as 0. Order matters, so swapping two values usually changes the
    // result.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    // Int multiplication wraps silently. With id and name both null, the id step gives 1 * 1000003
    // XOR 0 = 1000003, and this multiply gives 1000003 * 1000003 = 1000006000009, which wraps to
    // -721379959.
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= (currencyCode == null) ? 0 : this.currencyCode.hashCode();
    h *= 1000003;
    h ^= (type == null) ? 0 : this.type.hashCode();
    h *= 1000003;
    h ^= (categories == null) ? 0 : this.categories.hashCode();
    h *= 1000003;
    h ^= (venue == null) ? 0 : this.venue.hashCode();
    h *= 1000003;
    h ^= (image == null) ? 0 : this.image.hashCode();
    h *= 1000003;
    h ^= (eventUrl == null) ? 0 : this.eventUrl.hashCode();
    h *= 1000003;
    h ^= (tickets == null) ? 0 : this.tickets.hashCode();
    h *= 1000003;
    h ^= (prices == null) ? 0 : this.prices.hashCode();
    h *= 1000003;
    h ^= (areaGroups == null) ? 0 : this.areaGroups.hashCode();
    h *= 1000003;
    h ^= (artists == null) ? 0 : this.artists.hashCode();
    h *= 1000003;
    h ^= (criteriaGroups == null) ? 0 : this.criteriaGroups.hashCode();
    h *= 1000003;
    h ^= (promoterId == null) ? 0 : this.promoterId.hashCode();
    h *= 1000003;
    h ^= (promoterName == null) ? 0 : this.promoterName.hashCode();
    h *= 1000003;
    h ^= (eventDate == null) ? 0 : this.eventDate.hashCode();
    h *= 1000003;
    h ^= (onSale == null) ? 0 : this.onSale.hashCode();
    h *= 1000003;
    h ^= (offSale == null) ? 0 : this.offSale.hashCode();
    h *= 1000003;
    h ^= (publication == null) ? 0 : this.publication.hashCode();
    h *= 1000003;
    h ^= (statuses == null) ? 0 : this.statuses.hashCode();
    h *= 1000003;
    h ^= (quantity == null) ? 0 : this.quantity.hashCode();
    h *= 1000003;
    h ^= (notes == null) ? 0 : this.notes.hashCode();
    h *= 1000003;
    h ^= (purchaseOrganization == null) ? 0 : this.purchaseOrganization.hashCode();
    h *= 1000003;
    h ^= (facilityFeeRollup == null) ? 0 : this.facilityFeeRollup.hashCode();
    h *= 1000003;
    h ^= (serviceFeeRollup == null) ? 0 : this.serviceFeeRollup.hashCode();
    h *= 1000003;
    h ^= (priceRange == null) ? 0 : this.priceRange.hashCode();
    h *= 1000003;
    // childEvents is mixed in last; a new property appended to the class needs its own multiply
    // and XOR step here, in the same position it holds in equals.
    h ^= (childEvents == null) ? 0 : this.childEvents.hashCode();
    return h;
  }

  /**
   * Android looks for a public static field named CREATOR to rebuild Parcelable objects; renaming
   * it or making it non-static stops unparcelling of this type.
   */
  public static final Parcelable.Creator<AutoParcel_EventDetailData> CREATOR =
      new Parcelable.Creator<AutoParcel_EventDetailData>() {
        @Override
        public AutoParcel_EventDetailData createFromParcel(Parcel in) {
          // Delegates to the private Parcel constructor, which reads the fields in order.
          return new AutoParcel_EventDetailData(in);
        }

        @Override
        public AutoParcel_EventDetailData[] newArray(int size) {
          // Lets the framework allocate typed arrays when a Parcel carries several of these
          // records; the slots start as null.
          return new AutoParcel_EventDetailData[size];
        }
      };
  /**
   * readValue needs a class loader that can resolve this app's own Parcelable and collection
   * element types; passing a null or framework loader could leave nested app classes unresolvable
   * while unparcelling.
   */
  private static final ClassLoader CL = AutoParcel_EventDetailData.class.getClassLoader();

  /**
   * Reads exactly 27 values in the same order writeToParcel wrote them. Each readValue returns
   * Object and is cast to the declared type, so a reordered field or a Parcel written by a
   * different layout fails with ClassCastException or silently puts values in the wrong
   * properties.
   */
  private AutoParcel_EventDetailData(Parcel in) {
    // Chains to the all-fields constructor, so a rebuilt instance goes through the same assignment
    // path as a built one.
    this(
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (EventTypeData) in.readValue(CL),
        (List<CategoryData>) in.readValue(CL),
        (VenueData) in.readValue(CL),
        (EventImageData) in.readValue(CL),
        (String) in.readValue(CL),
        (List<EventTicketData>) in.readValue(CL),
        (List<EventPriceData>) in.readValue(CL),
        (List<EventTicketData.EventAreaGroupData>) in.readValue(CL),
        (List<EventArtistData>) in.readValue(CL),
        (List<String>) in.readValue(CL),
        (Long) in.readValue(CL),
        (String) in.readValue(CL),
        (EventDateData) in.readValue(CL),
        (EventDateData) in.readValue(CL),
        (EventDateData) in.readValue(CL),
        (EventDateData) in.readValue(CL),
        (List<EventStatusData>) in.readValue(CL),
        (Integer) in.readValue(CL),
        (List<EventNoteData>) in.readValue(CL),
        (String) in.readValue(CL),
        (Boolean) in.readValue(CL),
        (Boolean) in.readValue(CL),
        (EventPriceRangeData) in.readValue(CL),
        (List<ChildEventData>) in.readValue(CL));
  }

  /**
   * Writes all 27 properties with writeValue, which records a type tag before each value so that
   * nulls and boxed types round-trip. flags is ignored.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order of these writes is the wire format; it must stay identical to the read order in
    // the Parcel constructor.
    dest.writeValue(id);
    dest.writeValue(name);
    dest.writeValue(currencyCode);
    dest.writeValue(type);
    dest.writeValue(categories);
    dest.writeValue(venue);
    dest.writeValue(image);
    dest.writeValue(eventUrl);
    dest.writeValue(tickets);
    dest.writeValue(prices);
    dest.writeValue(areaGroups);
    dest.writeValue(artists);
    dest.writeValue(criteriaGroups);
    dest.writeValue(promoterId);
    dest.writeValue(promoterName);
    dest.writeValue(eventDate);
    dest.writeValue(onSale);
    dest.writeValue(offSale);
    dest.writeValue(publication);
    dest.writeValue(statuses);
    dest.writeValue(quantity);
    dest.writeValue(notes);
    dest.writeValue(purchaseOrganization);
    dest.writeValue(facilityFeeRollup);
    dest.writeValue(serviceFeeRollup);
    dest.writeValue(priceRange);
    // Last value written; the Parcel constructor also reads childEvents last.
    dest.writeValue(childEvents);
  }

  /**
   * Returns 0 because no property here is a file descriptor or other special object Android needs
   * flagged.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Mutable builder for EventDetailData. Every field starts null and is filled through chained
   * setters, and build() snapshots the current values into a new immutable record.
   */
  static final class Builder extends EventDetailData.Builder {

    private String id;
    private String name;
    private String currencyCode;
    private EventTypeData type;
    private List<CategoryData> categories;
    private VenueData venue;
    private EventImageData image;
    private String eventUrl;
    private List<EventTicketData> tickets;
    private List<EventPriceData> prices;
    private List<EventTicketData.EventAreaGroupData> areaGroups;
    private List<EventArtistData> artists;
    private List<String> criteriaGroups;
    private Long promoterId;
    private String promoterName;
    private EventDateData eventDate;
    private EventDateData onSale;
    private EventDateData offSale;
    private EventDateData publication;
    private List<EventStatusData> statuses;
    private Integer quantity;
    private List<EventNoteData> notes;
    private String purchaseOrganization;
    private Boolean facilityFeeRollup;
    private Boolean serviceFeeRollup;
    private EventPriceRangeData priceRange;
    private List<ChildEventData> childEvents;
    private final BitSet setFlags = new BitSet();

    /**
     * Empty builder: every property is null until its setter is called.
     */
    Builder() {
    }

    /**
     * Starts from an existing record by calling each setter with the source's accessor value, so
     * the result equals the source until a setter is called again. Lists are carried over by
     * reference.
     */
    Builder(EventDetailData source) {
      id(source.id());
      name(source.name());
      currencyCode(source.currencyCode());
      type(source.type());
      categories(source.categories());
      venue(source.venue());
      image(source.image());
      eventUrl(source.eventUrl());
      tickets(source.tickets());
      prices(source.prices());
      areaGroups(source.areaGroups());
      artists(source.artists());
      criteriaGroups(source.criteriaGroups());
      promoterId(source.promoterId());
      promoterName(source.promoterName());
      eventDate(source.eventDate());
      onSale(source.onSale());
      offSale(source.offSale());
      publication(source.publication());
      statuses(source.statuses());
      quantity(source.quantity());
      notes(source.notes());
      purchaseOrganization(source.purchaseOrganization());
      facilityFeeRollup(source.facilityFeeRollup());
      serviceFeeRollup(source.serviceFeeRollup());
      priceRange(source.priceRange());
      childEvents(source.childEvents());
    }

    /**
     * Every setter stores the value as given, null included, and returns this so calls can be
     * chained; calling a setter twice keeps only the last value.
     */
    @Override
    public EventDetailData.Builder id(String id) {
      this.id = id;
      return this;
    }

    @Override
    public EventDetailData.Builder name(String name) {
      this.name = name;
      return this;
    }

    @Override
    public EventDetailData.Builder currencyCode(String currencyCode) {
      this.currencyCode = currencyCode;
      return this;
    }

    @Override
    public EventDetailData.Builder type(EventTypeData type) {
      this.type = type;
      return this;
    }

    @Override
    public EventDetailData.Builder categories(List<CategoryData> categories) {
      this.categories = categories;
      return this;
    }

    @Override
    public EventDetailData.Builder venue(VenueData venue) {
      this.venue = venue;
      return this;
    }

    @Override
    public EventDetailData.Builder image(EventImageData image) {
      this.image = image;
      return this;
    }

    @Override
    public EventDetailData.Builder eventUrl(String eventUrl) {
      this.eventUrl = eventUrl;
      return this;
    }

    @Override
    public EventDetailData.Builder tickets(List<EventTicketData> tickets) {
      this.tickets = tickets;
      return this;
    }

    @Override
    public EventDetailData.Builder prices(List<EventPriceData> prices) {
      this.prices = prices;
      return this;
    }

    @Override
    public EventDetailData.Builder areaGroups(List<EventTicketData.EventAreaGroupData> areaGroups) {
      this.areaGroups = areaGroups;
      return this;
    }

    @Override
    public EventDetailData.Builder artists(List<EventArtistData> artists) {
      this.artists = artists;
      return this;
    }

    @Override
    public EventDetailData.Builder criteriaGroups(List<String> criteriaGroups) {
      this.criteriaGroups = criteriaGroups;
      return this;
    }

    @Override
    public EventDetailData.Builder promoterId(Long promoterId) {
      this.promoterId = promoterId;
      return this;
    }

    @Override
    public EventDetailData.Builder promoterName(String promoterName) {
      this.promoterName = promoterName;
      return this;
    }

    @Override
    public EventDetailData.Builder eventDate(EventDateData eventDate) {
      this.eventDate = eventDate;
      return this;
    }

    @Override
    public EventDetailData.Builder onSale(EventDateData onSale) {
      this.onSale = onSale;
      return this;
    }

    @Override
    public EventDetailData.Builder offSale(EventDateData offSale) {
      this.offSale = offSale;
      return this;
    }

    @Override
    public EventDetailData.Builder publication(EventDateData publication) {
      this.publication = publication;
      return this;
    }

    @Override
    public EventDetailData.Builder statuses(List<EventStatusData> statuses) {
      this.statuses = statuses;
      return this;
    }

    @Override
    public EventDetailData.Builder quantity(Integer quantity) {
      this.quantity = quantity;
      return this;
    }

    @Override
    public EventDetailData.Builder notes(List<EventNoteData> notes) {
      this.notes = notes;
      return this;
    }

    @Override
    public EventDetailData.Builder purchaseOrganization(String purchaseOrganization) {
      this.purchaseOrganization = purchaseOrganization;
      return this;
    }

    @Override
    public EventDetailData.Builder facilityFeeRollup(Boolean facilityFeeRollup) {
      this.facilityFeeRollup = facilityFeeRollup;
      return this;
    }

    @Override
    public EventDetailData.Builder serviceFeeRollup(Boolean serviceFeeRollup) {
      this.serviceFeeRollup = serviceFeeRollup;
      return this;
    }

    @Override
    public EventDetailData.Builder priceRange(EventPriceRangeData priceRange) {
      this.priceRange = priceRange;
      return this;
    }

    @Override
    public EventDetailData.Builder childEvents(List<ChildEventData> childEvents) {
      this.childEvents = childEvents;
      return this;
    }

    /**
     * Can be called more than once. Each call creates a new record from the builder's current
     * values, and later setter calls do not change records already built, apart from shared list
     * references.
     */
    @Override
    public EventDetailData build() {
      if (this.setFlags.cardinality() < 0) {
        StringBuilder missing = new StringBuilder();
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Argument order must match the private constructor's parameter order. Because many
      // parameters share a type, such as the String and EventDateData ones, a swap here would
      // still compile but would put values in the wrong properties.
      return new AutoParcel_EventDetailData(
          this.id,
          this.name,
          this.currencyCode,
          this.type,
          this.categories,
          this.venue,
          this.image,
          this.eventUrl,
          this.tickets,
          this.prices,
          this.areaGroups,
          this.artists,
          this.criteriaGroups,
          this.promoterId,
          this.promoterName,
          this.eventDate,
          this.onSale,
          this.offSale,
          this.publication,
          this.statuses,
          this.quantity,
          this.notes,
          this.purchaseOrganization,
          this.facilityFeeRollup,
          this.serviceFeeRollup,
          this.priceRange,
          this.childEvents);
    }
  }

}
