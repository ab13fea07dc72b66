#!/usr/bin/env python3
"""Stand-in for the app's API server: serves every endpoint of ApiService, the stream lists that
VideoLinkFetcher asks for and the media files themselves, all from files in a data folder.

Run:  python3 stubs/server/api_server.py --data <folder> --port 8080
(ApiConstants.BASE_URL is http://127.0.0.1:8080/.)

A GET or HEAD of /<path> answers with the file <folder>/<path> if it exists, otherwise with
<folder>/<path>.json, otherwise 404. Nothing else is decided here; the query string is ignored.
Every answer carries Content-Length. The folder layout the app asks for:

  appsettings.json                  settings object (keys read by MainActivity.applySettings)
  moreapps.json                     [{"iconUrl", "appName", "packageName"}, ...]
  categories.json                   {"categories": [{"catId", "name", "image"}, ...]}
  videos/<catId>.json               {"items": [RelatedVideo, ...]}: one video category's list
  statuscategories/<langId>.json    [{"catId", "name", "imageUrl"}, ...]
  imagestatus/<catId>/<langId>.json ["<image url>", ...]
  textstatus/<catId>/<langId>.json  {"items": [{"id": 1, "text": "..."}, ...]}
  streams/<videoId>.json            {"title": "...", "streams": [{"itag": 18, "url": "media/a.mp4",
                                     "height": 360, "extension": "mp4"}, ...]}
                                    ("height" optional, -1 when missing; "adaptive": true marks a
                                     video-only or audio-only stream; a relative url is resolved
                                     against BASE_URL by the app)
  media/<file>                      the media files the stream urls (or any other url) name

A RelatedVideo is flat, {"videoId", "title", "thumbnailUrl"}, optionally with
"details": {"title", "thumbnails": {"default": {"url"}, "high": {"url"}}}, or nested,
{"id": {"videoId"}, "snippet": {"title", "thumbnails": {"default": {"url"}, "high": {"url"}}}};
"appPackage" makes it an app entry opening the store, "adInfo": {} labels it as an ad.
"""

import argparse
import mimetypes
import os
import shutil
import sys
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


class DataHandler(BaseHTTPRequestHandler):
    data_root = "."

    def find_file(self):
        """The file a request path names, or None; never a file outside the data folder."""
        path = urllib.parse.unquote(urllib.parse.urlsplit(self.path).path).lstrip("/")
        root = os.path.realpath(self.data_root)
        for candidate in (path, path + ".json"):
            if not candidate or candidate.endswith("/"):
                continue
            full = os.path.realpath(os.path.join(root, candidate))
            if os.path.commonpath([root, full]) == root and os.path.isfile(full):
                return full
        return None

    def answer(self, with_body):
        full = self.find_file()
        if full is None:
            body = b'{"error": "not found"}'
            self.send_response(404)
            self.send_header("Content-Type", "application/json")
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            if with_body:
                self.wfile.write(body)
            return
        content_type = mimetypes.guess_type(full)[0] or "application/octet-stream"
        if content_type == "application/json":
            content_type += "; charset=utf-8"
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(os.path.getsize(full)))
        self.end_headers()
        if with_body:
            with open(full, "rb") as f:
                try:
                    shutil.copyfileobj(f, self.wfile)
                except (BrokenPipeError, ConnectionResetError):
                    pass  # the client stopped reading, e.g. a cancelled download

    def do_GET(self):
        self.answer(True)

    def do_HEAD(self):
        self.answer(False)

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.log_date_time_string(), fmt % args))


def main():
    parser = argparse.ArgumentParser(description="Serves the app's API from a data folder.")
    parser.add_argument("--data", required=True, help="the data folder (layout in this file's docstring)")
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--host", default="127.0.0.1")
    args = parser.parse_args()
    if not os.path.isdir(args.data):
        parser.error("no such folder: %s" % args.data)
    DataHandler.data_root = args.data
    server = ThreadingHTTPServer((args.host, args.port), DataHandler)
    print("Serving %s on http://%s:%d/" % (os.path.abspath(args.data), args.host, server.server_port), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
