/*
 * Holds a member's profile (identifiers, postal code, market, name parts, gender, birthday,
 * language, email and country) and carries it across Android Parcels. Six string properties are
 * required. The Builder marks them in a BitSet and build fails unless all were set, and the
 * private constructor rejects null for those six. The other six strings may be null, and countryId
 * is a primitive that is 0 whenever it was never set. equals and hashCode treat two null optional
 * fields as equal and hash them as 0, and writeToParcel and the Parcel constructor must keep the
 * same thirteen-value order.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

final class AutoParcel_MemberDetailData extends MemberDetailData {

    /**
     * The Parcel machinery looks this up by name. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<AutoParcel_MemberDetailData> CREATOR = new Parcelable.Creator<AutoParcel_MemberDetailData>() {
        @Override
        public AutoParcel_MemberDetailData createFromParcel(Parcel p) {
            return new AutoParcel_MemberDetailData(p);
        }

        @Override
        public AutoParcel_MemberDetailData[] newArray(int size) {
            return new AutoParcel_MemberDetailData[size];
        }
    };
    /**
     * Class loader handed to readValue for every field while rebuilding from a Parcel.
     */
    @SuppressWarnings("all")
    private static final ClassLoader CL = AutoParcel_MemberDetailData.class.getClassLoader();

    private final String memberId;
    private final String postalCode;
    private final String market;
    private final String title;
    private final String firstName;
    private final String middleName;
    private final String lastName;
    private final String gender;
    private final String birthday;
    private final String preferredLang;
    private final String email;
    private final long countryId;
    private final String countryStandard;

    /**
     * Only memberId, postalCode, firstName, preferredLang, email and countryStandard are checked.
     * The first null among them, in parameter order, throws NullPointerException naming it.
     * market, title, middleName, lastName, gender and birthday are stored as given, null included,
     * and any countryId value is accepted.
     */
    private AutoParcel_MemberDetailData(
            String memberId,
            String postalCode,
            String market,
            String title,
            String firstName,
            String middleName,
            String lastName,
            String gender,
            String birthday,
            String preferredLang,
            String email,
            long countryId,
            String countryStandard) {
        if (memberId == null) {
            throw new NullPointerException("Null memberId");
        }
        this.memberId = memberId;
        if (postalCode == null) {
            throw new NullPointerException("Null postalCode");
        }
        this.postalCode = postalCode;
        this.market = market;
        this.title = title;
        if (firstName == null) {
            throw new NullPointerException("Null firstName");
        }
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.gender = gender;
        this.birthday = birthday;
        if (preferredLang == null) {
            throw new NullPointerException("Null preferredLang");
        }
        this.preferredLang = preferredLang;
        if (email == null) {
            throw new NullPointerException("Null email");
        }
        this.email = email;
        this.countryId = countryId;
        if (countryStandard == null) {
            throw new NullPointerException("Null countryStandard");
        }
        this.countryStandard = countryStandard;
    }

    @Override
    public String memberId() {
        return memberId;
    }

    @Override
    public String postalCode() {
        return postalCode;
    }

    @Override
    public String market() {
        return market;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String firstName() {
        return firstName;
    }

    @Override
    public String middleName() {
        return middleName;
    }

    @Override
    public String lastName() {
        return lastName;
    }

    @Override
    public String gender() {
        return gender;
    }

    @Override
    public String birthday() {
        return birthday;
    }

    @Override
    public String preferredLang() {
        return preferredLang;
    }

    @Override
    public String email() {
        return email;
    }

    @Override
    public long countryId() {
        return countryId;
    }

    @Override
    public String countryStandard() {
        return countryStandard;
    }

    @Override
    public String toString() {
        return "MemberDetailData{"
                + "memberId=" + memberId + ", "
                + "postalCode=" + postalCode + ", "
                + "market=" + market + ", "
                + "title=" + title + ", "
                + "firstName=" + firstName + ", "
                + "middleName=" + middleName + ", "
                + "lastName=" + lastName + ", "
                + "gender=" + gender + ", "
                + "birthday=" + birthday + ", "
                + "preferredLang=" + preferredLang + ", "
                + "email=" + email + ", "
                + "countryId=" + countryId + ", "
                + "countryStandard=" + countryStandard
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof MemberDetailData) {
            MemberDetailData that = (MemberDetailData) o;
            // The six required fields are compared directly because they are never null here. Each
            // optional field uses the null-aware pattern: two nulls match, but a null against any
            // string does not. countryId is compared with ==. Any MemberDetailData implementation
            // can be equal to this one.
            return this.memberId.equals(that.memberId())
                    && this.postalCode.equals(that.postalCode())
                    && (this.market == null ? that.market() == null : this.market.equals(that.market()))
                    && (this.title == null ? that.title() == null : this.title.equals(that.title()))
                    && this.firstName.equals(that.firstName())
                    && (this.middleName == null ? that.middleName() == null : this.middleName.equals(that.middleName()))
                    && (this.lastName == null ? that.lastName() == null : this.lastName.equals(that.lastName()))
                    && (this.gender == null ? that.gender() == null : this.gender.equals(that.gender()))
                    && (this.birthday == null ? that.birthday() == null : this.birthday.equals(that.birthday()))
                    && this.preferredLang.equals(that.preferredLang())
                    && this.email.equals(that.email())
                    && this.countryId == that.countryId()
                    && this.countryStandard.equals(that.countryStandard());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null optional field contributes 0 to its XOR step, which keeps hashes consistent with
        // equals, where two nulls are equal. countryId is folded to 32 bits by XORing its high and
        // low halves, so an unset countryId of 0 contributes 0.
        int h = 1;
        h *= 1000003;
        h ^= memberId.hashCode();
        h *= 1000003;
        h ^= postalCode.hashCode();
        h *= 1000003;
        h ^= (market == null) ? 0 : market.hashCode();
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        h *= 1000003;
        h ^= firstName.hashCode();
        h *= 1000003;
        h ^= (middleName == null) ? 0 : middleName.hashCode();
        h *= 1000003;
        h ^= (lastName == null) ? 0 : lastName.hashCode();
        h *= 1000003;
        h ^= (gender == null) ? 0 : gender.hashCode();
        h *= 1000003;
        h ^= (birthday == null) ? 0 : birthday.hashCode();
        h *= 1000003;
        h ^= preferredLang.hashCode();
        h *= 1000003;
        h ^= email.hashCode();
        h *= 1000003;
        h ^= (int) ((countryId >>> 32) ^ countryId);
        h *= 1000003;
        h ^= countryStandard.hashCode();
        return h;
    }

    /**
     * Reads the thirteen values in writeToParcel's order, and each cast assumes that position.
     * Optional fields written as null come back as null. A null among the six required ones makes
     * the field constructor throw.
     */
    private AutoParcel_MemberDetailData(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (long) in.readValue(CL),
                (String) in.readValue(CL));
    }

    /**
     * writeValue records a null marker for absent optional fields, which readValue turns back into
     * null. The write order here defines the read order above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(memberId());
        dest.writeValue(postalCode());
        dest.writeValue(market());
        dest.writeValue(title());
        dest.writeValue(firstName());
        dest.writeValue(middleName());
        dest.writeValue(lastName());
        dest.writeValue(gender());
        dest.writeValue(birthday());
        dest.writeValue(preferredLang());
        dest.writeValue(email());
        dest.writeValue(countryId());
        dest.writeValue(countryStandard());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the six required properties have bits: 0 memberId, 1 postalCode, 2 firstName, 3
     * preferredLang, 4 email, 5 countryStandard. The setters for the optional strings and for
     * countryId leave set$ untouched, so leaving them out never blocks build.
     */
    static final class Builder extends MemberDetailData.Builder {
        private String memberId;
        private String postalCode;
        private String market;
        private String title;
        private String firstName;
        private String middleName;
        private String lastName;
        private String gender;
        private String birthday;
        private String preferredLang;
        private String email;
        /**
         * Stays 0 if countryId is never called, and build passes that 0 on unchanged.
         */
        private long countryId;
        private String countryStandard;
        private final BitSet set$ = new BitSet();

        Builder() {
        }

        /**
         * Copying an instance calls every setter, so all six required bits are set, and optional
         * nulls and countryId carry across as they were.
         */
        Builder(MemberDetailData source) {
            memberId(source.memberId());
            postalCode(source.postalCode());
            market(source.market());
            title(source.title());
            firstName(source.firstName());
            middleName(source.middleName());
            lastName(source.lastName());
            gender(source.gender());
            birthday(source.birthday());
            preferredLang(source.preferredLang());
            email(source.email());
            countryId(source.countryId());
            countryStandard(source.countryStandard());
        }

        @Override
        public MemberDetailData.Builder memberId(String memberId) {
            this.memberId = memberId;
            set$.set(0);
            return this;
        }

        @Override
        public MemberDetailData.Builder postalCode(String postalCode) {
            this.postalCode = postalCode;
            set$.set(1);
            return this;
        }

        /**
         * market has no bit, so calling this or not makes no difference to the check in build.
         */
        @Override
        public MemberDetailData.Builder market(String market) {
            this.market = market;
            return this;
        }

        @Override
        public MemberDetailData.Builder title(String title) {
            this.title = title;
            return this;
        }

        @Override
        public MemberDetailData.Builder firstName(String firstName) {
            this.firstName = firstName;
            set$.set(2);
            return this;
        }

        @Override
        public MemberDetailData.Builder middleName(String middleName) {
            this.middleName = middleName;
            return this;
        }

        @Override
        public MemberDetailData.Builder lastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        @Override
        public MemberDetailData.Builder gender(String gender) {
            this.gender = gender;
            return this;
        }

        @Override
        public MemberDetailData.Builder birthday(String birthday) {
            this.birthday = birthday;
            return this;
        }

        @Override
        public MemberDetailData.Builder preferredLang(String preferredLang) {
            this.preferredLang = preferredLang;
            set$.set(3);
            return this;
        }

        @Override
        public MemberDetailData.Builder email(String email) {
            this.email = email;
            set$.set(4);
            return this;
        }

        /**
         * countryId has no bit either, so build never complains about it even when it was never
         * called.
         */
        @Override
        public MemberDetailData.Builder countryId(long countryId) {
            this.countryId = countryId;
            return this;
        }

        @Override
        public MemberDetailData.Builder countryStandard(String countryStandard) {
            this.countryStandard = countryStandard;
            set$.set(5);
            return this;
        }

        /**
         * Checks only the six tracked bits. For example, a builder given only memberId, firstName
         * and email fails with "Missing required properties: postalCode preferredLang
         * countryStandard". A required setter called with null still sets its bit, so that case
         * surfaces as a NullPointerException from the constructor instead.
         */
        @Override
        public MemberDetailData build() {
            if (set$.cardinality() < 6) {
                // Array order follows the bit numbers, not the constructor's parameter order.
                // Adding a required property therefore needs a new bit, a name at that index, and
                // a raised count both here and in the loop below.
                String[] propertyNames = {
                        "memberId",
                        "postalCode",
                        "firstName",
                        "preferredLang",
                        "email",
                        "countryStandard"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Optional fields and countryId are passed through as they stand, so any that were
            // never set arrive as null or 0.
            return new AutoParcel_MemberDetailData(
                    this.memberId,
                    this.postalCode,
                    this.market,
                    this.title,
                    this.firstName,
                    this.middleName,
                    this.lastName,
                    this.gender,
                    this.birthday,
                    this.preferredLang,
                    this.email,
                    this.countryId,
                    this.countryStandard);
        }
    }
}
