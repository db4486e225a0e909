run_as_root = true
interfaces = { "127.0.0.1" }
data_path = "/tmp/prosody"
log = "/tmp/prosody/prosody.log"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
modules_enabled = { "roster", "saslauth", "disco" }
VirtualHost "weichat"
Component "muc.weichat" "muc"
