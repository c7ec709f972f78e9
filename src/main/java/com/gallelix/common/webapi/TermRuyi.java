package com.gallelix.common.webapi;

import java.util.Arrays;
import java.util.Collection;

/**
 * Define some constant to ease communicaton with RuYi
 */
public enum TermRuyi {
    q,
    key,
    context, // input date context, like json format

    v,
    n,
    msg_id,
    thread_id,
    _text,
    _text_expanded,
    _text_cleaned,
    code,
    error,  // true and false only
    outcomes,
    reference_time,
    location,
    user_id,

    state,
    entities,
    answers,

    frame,
    intent,
    intent_id,
    confidence,
    name,
    content,
    body,
    poi_name,
    poi_address,
    original,
    details,
    seconds_delta,
    notifications,
    is_default_notification, // true , false
    time_begin,
    date,

    raw_text,  // complete raw text
    created,  // datetime with timezone
    created_timezone,
    creator,
    created_latitude,
    created_longitude,
    input_method,
    input_default_event_duration_seconds,  // how long this event last
    input_default_alert_before_seconds,  // alert time before this event
    input_default_alert_after_seconds,  // alerm time after this event
    input_default_begin_hour_of_day,  // if not specify, use default begin hour of day

    // parsed fields
    cleaned_text,  // cleaned text without any args

    tts_text,  // friendly message for tts
    parsed_text,   // friendly message for debug purpose

    time,   // begin time of an event
    time_end,   // end time of an event
    is_all_day,  // support all day or not
    ical_freq,   // yearly, monthly, weekly, daily
    special_day_lunar_repeat,
    is_default_begin, // whether the start time is default or calculated
    is_default_end, // whether the end time is default or calculated
    time_pretty, // pretty format UTC string of time start/end
    is_default_alert,  // whether use default alert arguments

    list_alert,  // list of alert times ms
    list_alert_delta_second, // list of alert times , pretty format of seconds
    list_alert_type, // list of alert type
    locations,  // location list of an event
    location_start,  // start location
    location_end,  // end location
    latitude,
    longitude,
    original_name,
    location_name,
    location_address,
    city,
    country,
    address,
    travel_id,
    travel_type,
    travel_data,

    persons,  // person list
    list_contact,  // list of contact persons
    list_contact_full,  // full list of contact persons
    has_unsure_person,  // confiret mode, for some persons has relation but not sync with contact
    list_command,  // list of commands
    tags,  // dynamic event tags

    // return results
    query,
    result,
    type,
    more_data,

    meta_status,
    meta_version,
    meta_date,
    meta_process_milliseconds,
    meta_uuid,
    x_first_word,
    x_first_word_tag,
    x_person_prefix,
    x_person_perfect,
    x_contact_size_origin,
    x_contact_size_clean,
    x_created_location,
    x_special_day_type,

    // local material time
    datetime_start,
    datetime_end,
    dt_format_iso,
    dt_format_timestamp,

    timezone,
    is_default,
    x_list_phrase,
    x_list_ner,
    x_tags,

    // debug
    test_id,
    test_note,
    test_expect,
    meta_url,
    meta_timestamp,
    meta_schema_version,

    x_eol,
    ;

    // define schema version
    public static final String SCHEMA_VERSION = "ruyi_v2";

    public static Collection<String> getInputFields() {
        String[] fields = {
                raw_text.name(),
                created.name(),
                created_timezone.name(),
                creator.name(),
                created_latitude.name(),
                created_longitude.name(),
                input_method.name(),
                input_default_event_duration_seconds.name(),
                input_default_alert_before_seconds.name(),
                input_default_alert_after_seconds.name(),
                input_default_begin_hour_of_day.name(),
        };
        return Arrays.asList(fields);
    }

    public static Collection<String> getOutputMustFields() {
        String[] fields = {
                cleaned_text.name(),
        };
        return Arrays.asList(fields);
    }

    public static Collection<String> getOutputShouldFields() {
        String[] fields = {
                cleaned_text.name(),
                time.name(),
                time_end.name(),
                is_all_day.name(),
                ical_freq.name(),
                special_day_lunar_repeat.name(),
                is_default_begin.name(),
                is_default_end.name(),
                is_default_alert.name(),
                list_alert.name(),
                list_alert_delta_second.name(),
                list_alert_type.name(),
                location_start.name(),
                location_end.name(),
                travel_id.name(),
                travel_type.name(),
                travel_data.name(),
                list_contact.name(),
                list_contact_full.name(),
                has_unsure_person.name(),
                list_command.name(),
                tags.name(),
        };
        return Arrays.asList(fields);
    }
}
