package com.teltetra.meetmeat.repository.dto;

import java.io.Serializable;

/**
 * The REST reply attached to a RepositoryRequestResult. It carries no fields of its own yet; it is
 * Serializable so the result stays Serializable.
 */
public class RestResponseDto implements Serializable {
}
