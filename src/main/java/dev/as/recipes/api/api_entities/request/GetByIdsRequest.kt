/*
 * Request body whose server_id list Gson sends as a JSON array.
 */
package dev.`as`.recipes.api.api_entities.request

data class GetByIdsRequest(
        var server_id: List<Long>
)
