/*
 * Login replies reuse RegisterResponse's fields unchanged; the subclass adds nothing.
 */
package com.pelvovik.bearshunt.model.response;

public class LogInResponse extends RegisterResponse {
}
