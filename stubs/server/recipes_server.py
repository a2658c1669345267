# Stand-in for the recipes API server (REST API v2) and the "S3" host (images, privacy page,
# new-recipe archives), answering from recipes.json next to this file. Standard library only.
#
# Usage: python3 stubs/server/recipes_server.py [port]      (default 8089, binds 127.0.0.1)
# Point both the API base URL and MainApplication.s3Url at http://<host>:PORT.
import base64
import gzip
import json
import os
import re
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PAGE_SIZE = 10        # recipes per page; pages are 1-based, a page past the end is []
MOST_POPULAR = 10     # length of the get_most_popular list

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "recipes.json")
with open(DATA_FILE, encoding="utf-8") as f:
    RECIPES = sorted(json.load(f)["recipes"], key=lambda r: r["server_id"])
BY_ID = {r["server_id"]: r for r in RECIPES}


class HttpError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status = status


# ---- JSON shapes (field names as the Gson DTOs in api/api_entities/response and api/api_entities) ----

def light(r):  # RecipeLightRest; MostPopularRest has the same fields
    return {"server_id": r["server_id"], "name": r["name"], "image_uri": r["image_uri"],
            "cook_time": r["cook_time"], "calorific_value": r["calorific_value"],
            "ingr_count": len(r["ingredients"])}


def ingredients(r):  # [IngredientRest]
    return [{"id": i["id"], "ingr": i["ingr"], "count": i["count"]} for i in r["ingredients"]]


def full(r):  # RecipeFullRest
    sid = r["server_id"]
    n = r["nutrition"]
    return {"server_id": sid, "name": r["name"], "image_uri": r["image_uri"],
            "video_uri": r["video_uri"], "difficulty_id": r["difficulty_id"],
            "cook_time": r["cook_time"], "category_id": r["category_id"],
            "calorific_value": r["calorific_value"], "cuisine": r["cuisine"],
            "ingredients": ingredients(r),
            # InstructionRest.step_img is a non-null String: "" means "no picture"
            "instructions": [{"id": sid * 100 + k, "sort_order": k, "step": s["step"],
                              "step_img": s["step_img"] or ""}
                             for k, s in enumerate(r["instructions"], 1)],
            "nutrition": {"id": sid, "recipe_id": sid, "protein": n["protein"], "fat": n["fat"],
                          "carbohydrate": n["carbohydrate"],
                          "calorific_value": n["calorific_value"]},
            "tags": r["tags"]}


def for_archive(r):  # RecipeFullForApi (api_entities.RecipeItem + persistence Ingredient/Instruction)
    return {"recipeItem": {"id": 0, "name": r["name"], "catId": r["category_id"],
                           "imageUri": r["image_uri"], "videoUrl": r["video_uri"] or "",
                           "recipeDifficulty": str(r["difficulty_id"]), "rating": "",
                           "cookTime": str(r["cook_time"]),
                           "recipeCuisine": str(r["cuisine"]["id"]), "serverId": r["server_id"]},
            "ingredients": [{"ingredientId": 0, "ingredientServerId": i["id"], "recipeId": 0,
                             "ingr": i["ingr"], "count": i["count"]} for i in r["ingredients"]],
            "instructions": [{"instrId": 0, "recipeId": 0, "stepImg": s["step_img"],
                              "step": s["step"]} for s in r["instructions"]],
            "tags": [t["tag"] for t in r["tags"]]}


def archive(n):
    """Base64 (no line breaks) of GZIP of the UTF-8 JSON list of the nth hundred of the recipes
    not bundled (archive 1 the first hundred); an archive past them is an empty list."""
    new = [r for r in RECIPES if not r["bundled"]][(n - 1) * 100:n * 100]
    text = json.dumps([for_archive(r) for r in new], ensure_ascii=False)
    return base64.b64encode(gzip.compress(text.encode("utf-8"), mtime=0)).decode("ascii")


# ---- API v2 ----

def arg(query, name, default=None):
    values = query.get(name)
    if not values:
        if default is not None:
            return default
        raise HttpError(400, "missing parameter " + name)
    try:
        return int(values[0])
    except ValueError:
        raise HttpError(400, "parameter %s must be a number" % name)


def id_list(body, name):
    ids = body.get(name) or []
    if not isinstance(ids, list) or not all(isinstance(i, int) for i in ids):
        raise HttpError(400, name + " must be a list of numbers")
    return ids


def page_of(recipes, query):
    page = arg(query, "page", 1)
    start = (page - 1) * PAGE_SIZE
    return [light(r) for r in recipes[start:start + PAGE_SIZE]] if page >= 1 else []


def has_tag(r, tag_id):
    return any(t["id"] == tag_id for t in r["tags"])


def by_category(q, body):
    cat = arg(q, "cat_id")
    return page_of([r for r in RECIPES if r["category_id"] == cat], q)


def by_tag(q, body):
    # cat_id is optional; -1 (what FragmentRecipes holds when a tag has no category) = any category
    tag, cat = arg(q, "tag_id"), arg(q, "cat_id", -1)
    return page_of([r for r in RECIPES if has_tag(r, tag)
                    and (cat == -1 or r["category_id"] == cat)], q)


def by_cuisine(q, body):
    cuisine = arg(q, "cuisine_id")
    return page_of([r for r in RECIPES if r["cuisine"]["id"] == cuisine], q)


def by_server_ids(q, body):
    return [full(BY_ID[i]) for i in id_list(body, "server_id") if i in BY_ID]


def by_server_id(q, body):
    r = BY_ID.get(arg(q, "server_id"))
    if r is None:
        raise HttpError(404, "no recipe with that server_id")
    return full(r)


def search(q, body):
    text = (q.get("q") or [""])[0].strip().lower()
    return [{"server_id": r["server_id"], "name": r["name"], "image_uri": r["image_uri"],
             "cook_time": r["cook_time"], "calorific_value": r["calorific_value"],
             "ingr_names": ", ".join(i["ingr"] for i in r["ingredients"])}
            for r in RECIPES if text and text in r["name"].lower()]


def by_ingredients(q, body):
    wanted = set(id_list(body, "ingredient_ids"))
    strict = bool(body.get("strict"))
    found = []
    for r in RECIPES:
        hits = len(wanted & {i["id"] for i in r["ingredients"]})
        if wanted and (hits == len(wanted) if strict else hits > 0):
            found.append((-hits, r))
    found.sort(key=lambda pair: pair[0])  # most matching ingredients first, stable by server_id
    return [{"server_id": r["server_id"], "name": r["name"], "image_uri": r["image_uri"],
             "cook_time": r["cook_time"], "calorific_value": r["calorific_value"],
             "ingredients": ingredients(r)} for _, r in found]


def most_popular(q, body):
    top = sorted(RECIPES, key=lambda r: -r["popularity"])[:MOST_POPULAR]
    return [light(r) for r in top]


def all_ingredients(q, body):
    names = {i["id"]: i["ingr"] for r in RECIPES for i in r["ingredients"]}
    return [{"id": k, "ingr": names[k]} for k in sorted(names)]


ROUTES = {
    ("GET", "/api/v2/recipe/get_most_popular"): most_popular,
    ("GET", "/api/v2/recipe/search"): search,
    ("POST", "/api/v2/recipe/search_by_ingr_ids"): by_ingredients,
    ("GET", "/api/v2/ingredient/get_all"): all_ingredients,
    ("GET", "/api/v2/recipe/get_by_category_id"): by_category,
    ("GET", "/api/v2/recipe/get_by_cuisine_id"): by_cuisine,
    ("GET", "/api/v2/recipe/get_by_tag_id"): by_tag,
    ("POST", "/api/v2/recipe/get_by_server_ids"): by_server_ids,
    ("GET", "/api/v2/recipe/get_by_server_id"): by_server_id,
}


# ---- S3 host ----

def placeholder_png(key, width=64, height=48):
    """A solid-colour PNG; the colour comes from the key, so each image looks different."""
    h = zlib.crc32(key.encode("utf-8"))
    rgb = bytes(96 + (h >> shift) % 144 for shift in (0, 8, 16))
    raw = (b"\x00" + rgb * width) * height  # filter byte 0, then one row of pixels

    def chunk(kind, data):
        return (struct.pack(">I", len(data)) + kind + data
                + struct.pack(">I", zlib.crc32(kind + data)))
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


PRIVACY_PAGE = """<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>Privacy policy</title></head>
<body><h1>Privacy policy</h1>
<p>This is a test privacy page served by a local stand-in server.</p>
<p>The app sends a random install token with its requests. No personal data is collected,
stored or shared by this server.</p>
</body></html>
"""

IMAGE_DIRS = ("/recipes/thumbs/", "/recipes/recipes_details/", "/recipes/steps/",
              "/recipes/calories/items/")
ARCHIVE = re.compile(r"/recipes/new/([1-9][0-9]*)")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.handle_request("GET")

    def do_POST(self):
        self.handle_request("POST")

    def handle_request(self, method):
        url = urlparse(self.path)
        path = url.path
        try:
            route = ROUTES.get((method, path))
            if route:
                body = self.read_json() if method == "POST" else {}
                answer = route(parse_qs(url.query), body)
                self.send(200, "application/json; charset=utf-8",
                          json.dumps(answer, ensure_ascii=False).encode("utf-8"))
            elif method == "GET" and path.endswith(".jpg") and path.startswith(IMAGE_DIRS):
                self.send(200, "image/png", placeholder_png(path.rsplit("/", 1)[1][:-4]))
            elif method == "GET" and path == "/recipes/simple_recipes_pp.html":
                self.send(200, "text/html; charset=utf-8", PRIVACY_PAGE.encode("utf-8"))
            elif method == "GET" and ARCHIVE.fullmatch(path):
                n = int(ARCHIVE.fullmatch(path).group(1))
                self.send(200, "text/plain; charset=us-ascii", archive(n).encode("ascii"))
            else:
                raise HttpError(404, "not found")
        except HttpError as e:
            self.send(e.status, "text/plain; charset=utf-8", (str(e) + "\n").encode("utf-8"))

    def read_json(self):
        length = int(self.headers.get("Content-Length") or 0)
        try:
            body = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            raise HttpError(400, "body is not JSON")
        if not isinstance(body, dict):
            raise HttpError(400, "body must be a JSON object")
        return body

    def send(self, status, content_type, data):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("recipes stand-in server on http://127.0.0.1:%d" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
