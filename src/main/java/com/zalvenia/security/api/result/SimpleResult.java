/*
 * Reply type with no fields; Gson ignores every field of the JSON reply.
 */
package com.zalvenia.security.api.result;

public class SimpleResult {
}
