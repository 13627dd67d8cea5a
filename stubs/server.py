#!/usr/bin/env python3
"""Stand-in for the scheme's REST service, which can't be had here.

A small working replacement serving, on 127.0.0.1, the paths the app calls under
RestMobileApp/rest/: QRApplication/getRegistrationStatus, getWorkDetails, getHHDetailsPlay,
getAssetDetailsPlay, getFTODetails, getDemandDetails, and MobileApplication/DemandProcessing.
Replies are built from data.json beside this file; submitted demands are kept in memory.

    python3 stubs/server.py PORT [--version VERSION]

--version sets another current app version, so that the update dialogs can be seen.
"""
import json
import os
import sys
import xml.etree.ElementTree as ET
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8"))
QR = "/RestMobileApp/rest/QRApplication/"
UPLOAD = "/RestMobileApp/rest/MobileApplication/DemandProcessing"
# the asset screen reads a household's works under other keys than the work screen
ASSET_KEYS = {"START_DATE": "WORK_STARTED_DATE", "PERSON_DAYS_GEN": "EXP_PERSON_DAYS", "WORK_NAME": "WORK_NAME",
              "WORK_NAME_TEL": "WORK_NAME_TELUGU", "WORK_CODE": "WORK_ID", "LAST_PAYORDER_DATE": "LAST_PAY_ORDER_DATE",
              "EXP_TOTAL_AMT": "EXP_TOTAL_AMOUNT", "EXP_MAT_AMT": "EXP_MATERIAL_AMOUNT", "EXP_WAGE_AMT": "EXP_WAGE_AMOUNT",
              "LATITUDE": "LATITUDE", "LONGITUDE": "LONGITUDE", "IMAGE": "IMAGE"}
STAMP = "%Y-%m-%d %H:%M:%S"


def work_details(work):
    reply = {k: str(v) for k, v in work.items() if k != "HOUSEHOLD"}
    est = work["EST_WAGE_AMOUNT"] + work["EST_MATERIAL_AMOUNT"]
    exp = work["EXP_WAGE_AMOUNT"] + work["EXP_MATERIAL_AMOUNT"]
    reply.update(EST_TOTAL_AMOUNT=str(est), EXP_TOTAL_AMOUNT=str(exp),
                 EXP_COMPLETED_PERCENTAGE=str(round(100 * exp / est)) if est else "0")
    return reply


def household_details(code, hh):
    reply = {k: str(v) for k, v in hh.items() if k != "wageSeekers"}
    reply.update(hhCode=code, noWS=str(len(hh["wageSeekers"])), remainingDays=str(max(0, 100 - hh["workedDays"])))
    return reply


def wage_seeker(ws):
    return {"wCode": ws["wCode"], "wName": ws["name"] + " " + ws["surname"],
            "wNameTel": ws["nameTel"] + " " + ws["surnameTel"], "wAge": ws["wAge"]}


def demand_row(demand):
    hh = DATA["households"][demand["HOUSEHOLD_CODE"]]
    ws = next(w for w in hh["wageSeekers"] if w["wCode"] == demand["WORKER_CODE"])
    days = (datetime.strptime(demand["DEMAND_TO_DATE"], STAMP) - datetime.strptime(demand["DEMAND_FROM_DATE"], STAMP)).days + 1
    row = {k: v for k, v in demand.items() if k != "SUBMITTED"}
    row.update(HH_NAME=ws["name"], SURNAME=ws["surname"], HH_NAME_TELUGU=ws["nameTel"], SURNAME_TELUGU=ws["surnameTel"],
               DEMAND_DAYS=str(days), DEMAND_STATUS="N" if demand["SUBMITTED"] else "Y")
    return row


def answer(path, args):
    """The JSON reply for GET QRApplication/<path>/<args...>."""
    code = args[0] if args else ""
    if path == "getWorkDetails":
        works = [work_details(w) for w in DATA["works"] if w["WORK_ID"] == code]
        return {"Work_Status": "EXIST", "Work_Details": works} if works else {"Work_Status": "NOT EXIST"}
    hh = DATA["households"].get(code)
    if path == "getHHDetailsPlay":
        if not hh:
            return {"HH_Status": "NOT EXIST"}
        return {"HH_Status": "EXIST", "HH_Details": [household_details(code, hh)],
                "WS_Details": [wage_seeker(ws) for ws in hh["wageSeekers"]]}
    if path == "getAssetDetailsPlay":
        if not hh:
            return {"HH_Status": "NOT EXIST"}
        works = [work_details(w) for w in DATA["works"] if w["HOUSEHOLD"] == code]
        return {"HH_Status": "EXIST", "Work_Details": [{k: w[v] for k, v in ASSET_KEYS.items()} for w in works]}
    if path == "getFTODetails":
        ftos = [f for f in DATA["ftos"] if f["FTO_No"] == code]
        return {"FTO_Status": "EXIST", "FTO_Details": ftos} if ftos else {}
    if path == "getDemandDetails":
        if not hh:
            return {"Demand_Status": "Household does not exist^కుటుంబం నమోదు కాలేదు"}
        demands = [d for d in DATA["demands"] if d["HOUSEHOLD_CODE"] == code]
        if all(d["SUBMITTED"] for d in demands):
            return {"Demand_Status": "No open demand for this household^ఈ కుటుంబానికి పెండింగ్ డిమాండ్ లేదు"}
        return {"Demand_Status": "SUCCESS", "Demand_Data": [demand_row(d) for d in demands]}
    return None


def day(stamp):
    return datetime.strptime(stamp, STAMP).strftime("%d/%m/%Y")


def process_demand(body):
    """Records the uploaded demand as submitted; the reply is code^message~household^worker."""
    demand = ET.fromstring(body).find("DEMAND")
    keys = ("HOUSEHOLD_CODE", "WORKER_CODE", "GROUP_ID", "DEMAND_FROM_DATE", "DEMAND_TO_DATE")
    sent = tuple(demand.findtext(k) for k in keys)
    hh, worker = sent[:2]
    # the app sends the dates as dd/MM/yyyy
    found = [d for d in DATA["demands"]
             if tuple(day(d[k]) if k.endswith("_DATE") else d[k] for k in keys) == sent]
    if not found:
        return "1^Demand not found"
    if found[0]["SUBMITTED"]:
        return "1^Demand already submitted"
    found[0]["SUBMITTED"] = True
    return "0^Demand submitted successfully~%s^%s" % (hh, worker)


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, text, kind="application/json"):
        data = text.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", kind + "; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        parts = self.path[len(QR):].split("/") if self.path.startswith(QR) else [""]
        body = answer(parts[0], parts[1:])
        if body is None:
            self.reply(404, "Not found", "text/plain")
        else:
            self.reply(200, json.dumps(body, ensure_ascii=False))

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        if self.path == QR + "getRegistrationStatus":
            imei = json.loads(body).get("IMEI") or ""
            status = "REGISTERED" if imei in DATA["devices"] else "NOTREGISTERED"
            self.reply(200, json.dumps(dict(DATA["app"], STATUS=status, IMEI=imei)))
        elif self.path == UPLOAD:
            try:
                self.reply(200, process_demand(body), "text/plain")
            except ET.ParseError:
                self.reply(400, "1^Not a valid demand", "text/plain")
        else:
            self.reply(404, "Not found", "text/plain")

    def log_message(self, format, *args):
        sys.stderr.write("stub: %s\n" % (format % args))


if __name__ == "__main__":
    if "--version" in sys.argv:
        DATA["app"]["VERSION"] = sys.argv[sys.argv.index("--version") + 1]
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("stand-in service on http://127.0.0.1:%d%s" % (server.server_port, QR), flush=True)
    server.serve_forever()
