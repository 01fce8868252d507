/*
 * Copies the member block of a member detail response field by field into MemberDetailData; no
 * value is converted or checked, so each one passes through as the response holds it.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.MemberDetailData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.MemberDetailResponse;

import retrofit2.Response;

/**
 * A response without a member maps to null.
 */
public class MemberDetailMapper extends DataMapper<Response<MemberDetailResponse>, MemberDetailData> {
    @Override
    public MemberDetailData mapResponse(Response<MemberDetailResponse> serializeResponse) {
        // body() is called directly, so the Response itself must not be null; a null body, as
        // Retrofit gives for a failed call, ends in the null return below.
        MemberDetailResponse response = serializeResponse.body();
        if (response == null || response.member == null) {
            return null;
        }
        MemberDetailResponse.Member member = response.member;
        // memberId is filled from the response's id field; every other property keeps the same
        // name on both sides.
        return MemberDetailData.builder()
                .memberId(member.id)
                .title(member.title)
                .firstName(member.firstName)
                .middleName(member.middleName)
                .lastName(member.lastName)
                .birthday(member.birthday)
                .email(member.email)
                .preferredLang(member.preferredLang)
                .gender(member.gender)
                .countryId(member.countryId)
                .postalCode(member.postalCode)
                .countryStandard(member.countryStandard)
                .market(member.market)
                .build();
    }
}
