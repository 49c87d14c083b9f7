#!/usr/bin/env python3
"""Stand-in for the notification server at Config.APP_URL_API, which can't be had here.
Serves the two form POSTs of ApiInterface from a JSON list of notifications, on 127.0.0.1 only.
Usage: python3 stubs/notify_server.py PORT DATAFILE"""
import json
import re
import sys
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

FIELDS = ("id", "title", "message", "date")


def positive(value):
    return value is not None and re.fullmatch(r"[1-9][0-9]*", value) is not None


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        form = {k: v[0] for k, v in parse_qs(body).items()}
        path = self.path.split("?")[0]
        if path not in ("/notification/count", "/notification/list"):
            return self.reply(404, {"error": "Not found"})
        of_app = [n for n in NOTIFICATIONS if n["app_id"] == form.get("app_id")]
        if not of_app:
            return self.reply(403, {"error": "Unknown app_id"})
        # A notification without imei_id goes to every device of its app.
        chosen = [n for n in of_app if n.get("imei_id") in (None, form.get("imei_id"))]
        if path == "/notification/count":
            return self.reply(200, {"status": True, "total": len(chosen)})
        limit, page = form.get("limit"), form.get("page")
        if not (positive(limit) and positive(page)):
            return self.reply(400, {"error": "limit and page must be positive whole numbers"})
        limit, page = int(limit), int(page)
        data = [{k: n[k] for k in FIELDS} for n in chosen[(page - 1) * limit:page * limit]]
        self.reply(200, {"status": True, "data": data})

    def reply(self, code, payload):
        out = json.dumps(payload).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)


if __name__ == "__main__":
    with open(sys.argv[2]) as f:
        NOTIFICATIONS = json.load(f)
    # Newest first, once: the selections above keep this order.
    NOTIFICATIONS.sort(key=lambda n: datetime.strptime(n["date"], "%Y-%m-%dT%H:%M:%S%z"), reverse=True)
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
